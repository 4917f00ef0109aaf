package com.melmetor.solarenergy.utils;

import android.util.Log;

import com.melmetor.solarenergy.bean.OrderBean;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Wi-Fi link to the controller: one Modbus TCP socket shared by every screen, sending a round
 * of hex frames one at a time (see OrderRound) and handing the replies back as OrderBeans.
 * <p>
 * Connecting and sending happen on one background thread, reading on another; the listener is
 * called on the main thread. The Java system property {@value #HOST_PROPERTY}, when set, replaces
 * the address given to connect (the port stays).
 */
public class TcpClient {
    private static final String TAG = "TcpClient";
    /**
     * System property naming the host to connect to instead of the one the caller gives.
     */
    public static final String HOST_PROPERTY = "controller.host";
    private static final int CONNECT_TIMEOUT_MS = 5000;

    /**
     * startOrder: the socket is connected; endOrder: the reply to the last frame of a round came.
     * Both on the main thread.
     */
    public interface IStartOrder extends OrderRound.Listener {
        void startOrder();

        void endOrder();
    }

    /**
     * One socket, from the connect attempt until it is closed.
     */
    private static final class Connection {
        final String host;
        final int port;
        Socket socket;
        OutputStream out;
        volatile boolean connected;
        volatile boolean closed;

        Connection(String host, int port) {
            this.host = host;
            this.port = port;
        }

        void close() {
            closed = true;
            connected = false;
            Socket s = socket;
            if (s != null) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static TcpClient instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TcpClient-send");
        thread.setDaemon(true);
        return thread;
    });
    private final OrderRound orderRound = new OrderRound(this::write);
    /**
     * The connection being made or in use; null when there is none.
     */
    private volatile Connection connection;

    private TcpClient() {
    }

    public static synchronized TcpClient getInstance() {
        if (instance == null) {
            instance = new TcpClient();
        }
        return instance;
    }

    /**
     * Opens the socket off the main thread and, once connected, calls the listener's startOrder.
     * Does nothing while a connection is being made or is up. A refused or failed connection
     * leaves isConnect() false, so connect can be called again.
     */
    public void connect(String ip, int port) {
        String host = System.getProperty(HOST_PROPERTY);
        if (host != null && !host.trim().isEmpty()) {
            ip = host.trim();
        }
        final Connection c;
        synchronized (this) {
            if (connection != null) {
                return;
            }
            c = new Connection(ip, port);
            connection = c;
        }
        executor.execute(() -> open(c));
    }

    private void open(Connection c) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(c.host, c.port), CONNECT_TIMEOUT_MS);
            socket.setTcpNoDelay(true);
            synchronized (this) {
                if (connection != c || c.closed) {
                    socket.close();
                    return;
                }
                c.socket = socket;
                c.out = socket.getOutputStream();
                c.connected = true;
            }
        } catch (IOException e) {
            Log.w(TAG, "connect to " + c.host + ":" + c.port + " failed: " + e);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            synchronized (this) {
                if (connection == c) {
                    connection = null;
                }
            }
            return;
        }
        Thread reader = new Thread(() -> read(c), "TcpClient-read");
        reader.setDaemon(true);
        reader.start();
        if (!c.closed) {
            orderRound.linkReady();
        }
    }

    /**
     * Reads reply frames (the 6-byte MBAP header, then as many bytes as its length field says)
     * until the socket closes.
     */
    private void read(Connection c) {
        try {
            InputStream in = c.socket.getInputStream();
            DataInputStream data = new DataInputStream(in);
            byte[] header = new byte[OrderRound.HEADER_LENGTH];
            while (!c.closed) {
                data.readFully(header);
                int length = ((header[4] & 0xFF) << 8) | (header[5] & 0xFF);
                if (length < 2 || length > OrderRound.MAX_LENGTH_FIELD) {
                    throw new IOException("bad frame length " + length);
                }
                byte[] frame = new byte[OrderRound.HEADER_LENGTH + length];
                System.arraycopy(header, 0, frame, 0, header.length);
                data.readFully(frame, header.length, length);
                orderRound.onReplyFrame(frame);
            }
        } catch (IOException e) {
            if (!c.closed) {
                Log.w(TAG, "connection lost: " + e);
            }
        }
        lost(c);
    }

    private void lost(Connection c) {
        boolean current;
        synchronized (this) {
            current = connection == c;
            if (current) {
                connection = null;
            }
        }
        c.close();
        if (current) {
            orderRound.linkLost();
        }
    }

    /**
     * Queues the frame for the send thread; false when not connected.
     */
    private boolean write(byte[] frame) {
        final Connection c = connection;
        if (c == null || !c.connected) {
            return false;
        }
        executor.execute(() -> {
            try {
                c.out.write(frame);
                c.out.flush();
            } catch (IOException e) {
                Log.w(TAG, "send failed: " + e);
                lost(c);
            }
        });
        return true;
    }

    public boolean isConnect() {
        Connection c = connection;
        return c != null && c.connected;
    }

    /**
     * Closes the socket. Does nothing when not connected (an attempt still being made is dropped).
     */
    public void disconnect() {
        Connection c;
        synchronized (this) {
            c = connection;
            if (c == null) {
                return;
            }
            connection = null;
        }
        boolean wasConnected = c.connected;
        c.close();
        if (wasConnected) {
            orderRound.linkLost();
        }
    }

    public void setiStartOrder(IStartOrder iStartOrder) {
        orderRound.setListener(iStartOrder);
    }

    /**
     * Starts a new round with these frames (hex text, spaces allowed).
     */
    public void setOrder(String[] order) {
        orderRound.setOrder(order);
    }

    public void setOrderIndex(int orderIndex) {
        orderRound.setOrderIndex(orderIndex);
    }

    /**
     * Sends order[orderIndex]; ignored when not connected.
     */
    public void sendOrder() {
        orderRound.sendOrder();
    }

    /**
     * The replies of the current round.
     */
    public List<OrderBean> getOrderBeanList() {
        return orderRound.getOrderBeanList();
    }
}
