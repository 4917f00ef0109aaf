package com.melmetor.solarenergy.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melmetor.solarenergy.MyApplication;
import com.melmetor.solarenergy.bean.OrderBean;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One round of controller requests, shared by TcpClient (Wi-Fi) and BlueToothUtils (Bluetooth LE):
 * both links carry the same Modbus TCP frames, so the hex decoding, the reply parsing, the
 * bookkeeping of a round, the SPUtil cache and the hand-off to the main thread all live here, and
 * each link only supplies a way to put bytes on the wire.
 * <p>
 * A round is the array given to setOrder. Its frames go one at a time: order[orderIndex] is sent,
 * its reply becomes an OrderBean (the request string exactly as given, and the register value),
 * the bean is added to the round's list and cached under the request string, then the next frame
 * goes; after the reply to the last frame the listener's endOrder is called. An exception reply
 * gives no bean, and the round goes on with the next frame. Only one request is
 * ever on the wire; a send asked for while an older request still waits for its reply goes out as
 * soon as that reply (or its timeout) comes.
 * <p>
 * All round state is kept on the main thread: the screens call setOrder, setOrderIndex and
 * sendOrder there, and the links post their replies there, so the listener is called on the main
 * thread too.
 */
public class OrderRound {
    private static final String TAG = "OrderRound";

    /**
     * Bytes before the length field's count starts: transaction id, protocol id and the length
     * field itself.
     */
    public static final int HEADER_LENGTH = 6;
    /**
     * Largest length field a Modbus TCP frame can carry (unit id plus a 253-byte PDU).
     */
    public static final int MAX_LENGTH_FIELD = 254;
    /**
     * How long a request may wait for its reply before the link stops waiting for it.
     */
    static final long REPLY_TIMEOUT_MS = 5000;

    /**
     * What a screen hears from a link: startOrder when the link has come up and a round can be
     * sent, endOrder when the reply to the last frame of a round has arrived. The links' own
     * IStartOrder interfaces extend this one.
     */
    public interface Listener {
        void startOrder();

        void endOrder();
    }

    /**
     * The link under a round: puts one binary frame on the wire, off the caller's thread if the
     * link needs that. Returns false when the link is down or refused the frame; nothing is then
     * waited for.
     */
    public interface Link {
        boolean write(byte[] frame);
    }

    /**
     * A request on the wire: the round and position it was sent for, and its string.
     */
    private static final class Pending {
        final int round;
        final int index;
        final String request;
        final int function;

        Pending(int round, int index, String request, byte[] frame) {
            this.round = round;
            this.index = index;
            this.request = request;
            this.function = frame.length > 7 ? frame[7] & 0x7F : -1;
        }
    }

    private final Link link;
    private Listener listener;
    private String[] order = new String[0];
    private int orderIndex;
    private List<OrderBean> orderBeanList = new ArrayList<>();
    /**
     * Counts rounds, so that a reply to a request of an earlier round is not taken for the current
     * one.
     */
    private int round;
    private Pending inFlight;
    /**
     * Set when sendOrder was asked for while an earlier request was still on the wire.
     */
    private boolean sendWaiting;
    /**
     * Reply bytes that do not make a whole frame yet (a Bluetooth notification may carry part of
     * one).
     */
    private final ByteArrayOutputStream replyBuffer = new ByteArrayOutputStream();

    public OrderRound(Link link) {
        this.link = link;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Starts a new round with these frames, from the first one; the round's list starts empty.
     */
    public void setOrder(String[] order) {
        this.order = order == null ? new String[0] : order;
        this.orderIndex = 0;
        newRound();
    }

    /**
     * Index 0 starts a new round (with an empty list); any other index only moves within the
     * round.
     */
    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
        if (orderIndex == 0) {
            newRound();
        }
    }

    private void newRound() {
        round++;
        // A new list rather than clear(): a screen may still be going through the last round's
        // list when it starts the next round.
        orderBeanList = new ArrayList<>();
    }

    /**
     * The replies of the current round so far, in the order they came.
     */
    public List<OrderBean> getOrderBeanList() {
        return orderBeanList;
    }

    /**
     * Sends order[orderIndex]. Ignored when the link is down or the index is past the end; when an
     * earlier request still waits for its reply, this one goes right after that.
     */
    public void sendOrder() {
        if (orderIndex < 0 || orderIndex >= order.length) {
            return;
        }
        if (inFlight != null) {
            if (inFlight.round != round || inFlight.index != orderIndex) {
                sendWaiting = true;
            }
            return;
        }
        sendCurrent();
    }

    private void sendCurrent() {
        sendWaiting = false;
        if (orderIndex < 0 || orderIndex >= order.length) {
            return;
        }
        String request = order[orderIndex];
        byte[] frame;
        try {
            frame = hexToBytes(request);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "not a hex frame: " + request);
            return;
        }
        replyBuffer.reset();
        final Pending pending = new Pending(round, orderIndex, request, frame);
        // Set before writing: a link may answer from inside write.
        inFlight = pending;
        if (!link.write(frame)) {
            inFlight = null;
            return;
        }
        postDelayedToMain(new Runnable() {
            @Override
            public void run() {
                if (inFlight == pending) {
                    // No reply: stop waiting so the link is not blocked for good. The round
                    // stops here (no endOrder); a send asked for meanwhile goes now.
                    Log.w(TAG, "no reply to " + pending.request);
                    inFlight = null;
                    if (sendWaiting) {
                        sendCurrent();
                    }
                }
            }
        }, REPLY_TIMEOUT_MS);
    }

    /**
     * The link is up and ready for a round: the listener's startOrder, on the main thread.
     */
    public void linkReady() {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.startOrder();
                }
            }
        });
    }

    /**
     * The link went down: whatever was on the wire will not be answered, and the replies read so
     * far belong to a link that is gone.
     */
    public void linkLost() {
        postToMain(new Runnable() {
            @Override
            public void run() {
                inFlight = null;
                sendWaiting = false;
                replyBuffer.reset();
                orderBeanList = new ArrayList<>();
            }
        });
    }

    /**
     * One whole reply frame (MBAP header and body), from any thread.
     */
    public void onReplyFrame(final byte[] frame) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                handleReply(frame);
            }
        });
    }

    /**
     * Reply bytes as they come, possibly part of a frame or more than one, from any thread.
     */
    public void onReplyBytes(byte[] bytes) {
        final byte[] copy = bytes == null ? new byte[0] : bytes.clone();
        postToMain(new Runnable() {
            @Override
            public void run() {
                replyBuffer.write(copy, 0, copy.length);
                byte[] buffered = replyBuffer.toByteArray();
                int start = 0;
                while (buffered.length - start >= HEADER_LENGTH) {
                    int length = ((buffered[start + 4] & 0xFF) << 8) | (buffered[start + 5] & 0xFF);
                    if (length < 2 || length > MAX_LENGTH_FIELD) {
                        // Not the start of a frame: drop what is buffered.
                        Log.w(TAG, "dropped reply bytes " + bytesToHex(buffered));
                        start = buffered.length;
                        break;
                    }
                    if (buffered.length - start < HEADER_LENGTH + length) {
                        break;
                    }
                    handleReply(Arrays.copyOfRange(buffered, start, start + HEADER_LENGTH + length));
                    start += HEADER_LENGTH + length;
                }
                replyBuffer.reset();
                replyBuffer.write(buffered, start, buffered.length - start);
            }
        });
    }

    private void handleReply(byte[] frame) {
        Pending pending = inFlight;
        if (pending == null) {
            Log.w(TAG, "reply with no request waiting: " + bytesToHex(frame));
            return;
        }
        if (frame.length <= 7 || (frame[7] & 0x7F) != pending.function) {
            // Not an answer to this request (a different function): keep waiting.
            Log.w(TAG, "reply " + bytesToHex(frame) + " does not answer " + pending.request);
            return;
        }
        inFlight = null;
        Integer value = replyValue(frame);
        OrderBean orderBean = null;
        if (value != null) {
            orderBean = new OrderBean();
            orderBean.setOrder(pending.request);
            orderBean.setOrderValue(value);
            if (MyApplication.context != null) {
                SPUtil.put(MyApplication.context, pending.request, value);
            }
        } else {
            Log.w(TAG, "no value in reply " + bytesToHex(frame) + " to " + pending.request);
        }
        if (pending.round == round && pending.index == orderIndex) {
            if (orderBean != null) {
                orderBeanList.add(orderBean);
            }
            orderIndex++;
            if (orderIndex < order.length) {
                sendCurrent();
            } else if (listener != null) {
                listener.endOrder();
            }
        } else if (sendWaiting) {
            // The reply belonged to an earlier round; the current round's frame goes now.
            sendCurrent();
        }
    }

    /**
     * The register value a reply carries: for a read (function 03) the first register of the data,
     * as a signed 16-bit number; for a write of registers (function 0x10) the start address it
     * echoes. Null for an exception reply or anything too short to hold a value.
     */
    public static Integer replyValue(byte[] frame) {
        if (frame == null || frame.length < HEADER_LENGTH + 2) {
            return null;
        }
        int function = frame[7] & 0xFF;
        if (function == 0x03 && frame.length >= 11 && (frame[8] & 0xFF) >= 2) {
            return (int) (short) (((frame[9] & 0xFF) << 8) | (frame[10] & 0xFF));
        }
        if (function == 0x10 && frame.length >= 10) {
            return ((frame[8] & 0xFF) << 8) | (frame[9] & 0xFF);
        }
        return null;
    }

    /**
     * Hex text, with or without spaces between the bytes, to the bytes it spells.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            throw new IllegalArgumentException("no hex");
        }
        String digits = hex.replaceAll("\\s", "");
        if (digits.length() % 2 != 0) {
            throw new IllegalArgumentException("odd number of hex digits: " + hex);
        }
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(digits.charAt(2 * i), 16);
            int low = Character.digit(digits.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not hex: " + hex);
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    /**
     * Bytes as upper-case hex, a space between bytes.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    /**
     * Posts to the main thread's queue (also when called on the main thread).
     */
    public static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void postDelayedToMain(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
