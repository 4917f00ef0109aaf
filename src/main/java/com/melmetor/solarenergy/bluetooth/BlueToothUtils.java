package com.melmetor.solarenergy.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.melmetor.solarenergy.bean.OrderBean;
import com.melmetor.solarenergy.ui.search.SearchActivity;
import com.melmetor.solarenergy.utils.OrderRound;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.UUID;

/**
 * The Bluetooth LE link to the controller, all static: one GATT connection to the device's serial
 * service (SearchActivity.DEVICE_INFO_SERVICE_UUID), whose characteristic
 * (SearchActivity.VID_PID_CHARACTERISTIC_UUID) takes the same Modbus TCP frames as the Wi-Fi link
 * and notifies the replies. Rounds work as in TcpClient (see OrderRound); the listener is called on
 * the main thread.
 * <p>
 * Also holds the encoders that turn a value shown on a settings screen back into the two data
 * bytes of a register write, as upper-case hex "HH LL".
 * <p>
 * The screens ask for the Bluetooth permissions before a device reaches init.
 */
@SuppressLint("MissingPermission")
public class BlueToothUtils {
    private static final String TAG = "BlueToothUtils";
    /**
     * The standard descriptor that switches a characteristic's notifications on.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    /**
     * startOrder: the device is connected and its replies are switched on; endOrder: the reply to
     * the last frame of a round came. Both on the main thread.
     */
    public interface IStartOrder extends OrderRound.Listener {
        void startOrder();

        void endOrder();
    }

    // The fields below are used on the main thread; the GATT callbacks post to it.
    private static volatile BluetoothGatt bluetoothGatt;
    private static BluetoothGattCharacteristic characteristic;
    /**
     * True once the characteristic is found and its notifications are on.
     */
    private static boolean ready;
    /**
     * True from a characteristic write until its onCharacteristicWrite; Android takes one GATT
     * operation at a time.
     */
    private static boolean writeBusy;
    /**
     * A frame to write once the write in progress is done.
     */
    private static byte[] waitingWrite;

    private static final OrderRound orderRound = new OrderRound(new OrderRound.Link() {
        @Override
        public boolean write(byte[] frame) {
            return BlueToothUtils.write(frame);
        }
    });

    private static final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState) {
            OrderRound.postToMain(new Runnable() {
                @Override
                public void run() {
                    connectionChanged(gatt, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            OrderRound.postToMain(new Runnable() {
                @Override
                public void run() {
                    servicesDiscovered(gatt);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            OrderRound.postToMain(new Runnable() {
                @Override
                public void run() {
                    if (gatt == bluetoothGatt && characteristic != null && !ready) {
                        becomeReady();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, BluetoothGattCharacteristic written, int status) {
            OrderRound.postToMain(new Runnable() {
                @Override
                public void run() {
                    writeDone(gatt);
                }
            });
        }

        // Android 12 and older call this one, and so does the base class's three-argument form.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic changed) {
            received(gatt, changed, changed.getValue());
        }

        // Android 13 and newer call this one; it does not call the older form, so each
        // notification is taken once.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic changed, byte[] value) {
            received(gatt, changed, value);
        }
    };

    /**
     * Connects to the device; once its characteristic is found and notifying, the listener's
     * startOrder is called. An earlier connection is closed first.
     */
    public static void init(BluetoothDevice bluetoothDevice, Context context) {
        disconnect();
        try {
            bluetoothGatt = bluetoothDevice.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } catch (SecurityException e) {
            Log.e(TAG, "no permission to connect: " + e);
        }
    }

    private static void connectionChanged(BluetoothGatt gatt, int newState) {
        if (gatt != bluetoothGatt) {
            return;
        }
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            if (!gatt.discoverServices()) {
                Log.e(TAG, "service discovery did not start");
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            Log.w(TAG, "device disconnected");
            disconnect();
        }
    }

    private static void servicesDiscovered(BluetoothGatt gatt) {
        if (gatt != bluetoothGatt || ready) {
            return;
        }
        BluetoothGattService service = gatt.getService(SearchActivity.DEVICE_INFO_SERVICE_UUID);
        BluetoothGattCharacteristic found = service == null ? null : service.getCharacteristic(SearchActivity.VID_PID_CHARACTERISTIC_UUID);
        if (found == null) {
            Log.e(TAG, "the device has no " + SearchActivity.VID_PID_CHARACTERISTIC_UUID);
            return;
        }
        characteristic = found;
        if (!gatt.setCharacteristicNotification(found, true)) {
            Log.w(TAG, "notifications not set for " + found.getUuid());
        }
        BluetoothGattDescriptor descriptor = found.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (gatt.writeDescriptor(descriptor)) {
                // Ready once onDescriptorWrite comes.
                return;
            }
            Log.w(TAG, "could not write the notification descriptor");
        }
        becomeReady();
    }

    private static void becomeReady() {
        ready = true;
        writeBusy = false;
        waitingWrite = null;
        orderRound.linkReady();
    }

    private static boolean write(byte[] frame) {
        if (bluetoothGatt == null || characteristic == null || !ready) {
            return false;
        }
        if (writeBusy) {
            waitingWrite = frame;
            return true;
        }
        return writeNow(frame);
    }

    private static boolean writeNow(byte[] frame) {
        writeBusy = true;
        characteristic.setValue(frame);
        boolean written = bluetoothGatt.writeCharacteristic(characteristic);
        if (!written) {
            writeBusy = false;
            Log.w(TAG, "write refused: " + OrderRound.bytesToHex(frame));
        }
        return written;
    }

    private static void writeDone(BluetoothGatt gatt) {
        if (gatt != bluetoothGatt) {
            return;
        }
        writeBusy = false;
        if (waitingWrite != null) {
            byte[] frame = waitingWrite;
            waitingWrite = null;
            writeNow(frame);
        }
    }

    private static void received(BluetoothGatt gatt, BluetoothGattCharacteristic changed, byte[] value) {
        if (gatt != bluetoothGatt || value == null
                || !SearchActivity.VID_PID_CHARACTERISTIC_UUID.equals(changed.getUuid())) {
            return;
        }
        orderRound.onReplyBytes(value);
    }

    /**
     * Drops the connection. Does nothing when no device is connected.
     */
    public static void disconnect() {
        BluetoothGatt gatt = bluetoothGatt;
        if (gatt == null) {
            return;
        }
        // Cleared first, so that callbacks the close itself causes are ignored.
        bluetoothGatt = null;
        characteristic = null;
        ready = false;
        writeBusy = false;
        waitingWrite = null;
        try {
            gatt.disconnect();
            gatt.close();
        } catch (SecurityException e) {
            Log.e(TAG, "no permission to disconnect: " + e);
        }
        orderRound.linkLost();
    }

    public static void setiStartOrder(IStartOrder iStartOrder) {
        orderRound.setListener(iStartOrder);
    }

    /**
     * Starts a new round with these frames (hex text, spaces allowed).
     */
    public static void setOrder(String[] order) {
        orderRound.setOrder(order);
    }

    public static void setOrderIndex(int orderIndex) {
        orderRound.setOrderIndex(orderIndex);
    }

    /**
     * Writes order[orderIndex] to the characteristic; ignored when no device is ready.
     */
    public static void sendOrder() {
        orderRound.sendOrder();
    }

    /**
     * The replies of the current round.
     */
    public static List<OrderBean> getOrderBeanList() {
        return orderRound.getOrderBeanList();
    }

    /**
     * A register's 16 bits as they are (the load register's bit pattern, a mode number).
     */
    public static String loadtype(int value) {
        return hexWord(value);
    }

    /**
     * Volts as shown ("14.4") to the register's hundredths: "05 A0".
     */
    public static String encodeHEX(EditText editText) {
        return hexWord(shownTimes(editText, 100));
    }

    /**
     * A number shown unscaled (tempco, delays, capacity), signed: "-3.0" gives "FF FD".
     */
    public static String encodeHEXTempco(EditText editText) {
        return hexWord(shownTimes(editText, 1));
    }

    /**
     * Hours as shown ("1.5") to the register's minutes: 90, "00 5A".
     */
    public static String encodeHour(EditText editText) {
        return hexWord(shownTimes(editText, 60));
    }

    /**
     * A time shown as "HH.mm" to HH*100+mm: "18.30", and "18.3" as the screen shows 1830, both give
     * "07 26".
     */
    public static String encodeHEXHourMinute(TextView textView) {
        return hexWord(shownTimes(textView, 100));
    }

    /**
     * The number in the view times factor, rounded half away from zero. Throws
     * NumberFormatException when the text is no number or the result does not fit a signed 16-bit
     * register.
     */
    private static int shownTimes(TextView textView, int factor) {
        String text = textView.getText().toString().trim().replace(',', '.');
        BigDecimal value = new BigDecimal(text).multiply(BigDecimal.valueOf(factor)).setScale(0, RoundingMode.HALF_UP);
        if (value.compareTo(BigDecimal.valueOf(Short.MIN_VALUE)) < 0 || value.compareTo(BigDecimal.valueOf(Short.MAX_VALUE)) > 0) {
            throw new NumberFormatException("out of register range: " + text);
        }
        return value.intValue();
    }

    /**
     * The low 16 bits as "HH LL".
     */
    private static String hexWord(int value) {
        return String.format("%02X %02X", (value >> 8) & 0xFF, value & 0xFF);
    }
}
