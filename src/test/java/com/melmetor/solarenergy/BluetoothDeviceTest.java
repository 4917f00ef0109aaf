/*
 * Drives the app's Bluetooth LE screens end to end under Robolectric, with a ControllerStandIn
 * holding the controller's registers. Each test sets up the link through connect(), which finds
 * the GATT the app opened on the shadow device and gives it the serial service. answerAll() then
 * idles the main looper, takes the latest frame the app wrote, and feeds the ControllerStandIn
 * reply back through the GATT callback as a notification, over and over. Because BlueToothUtils is
 * used through static calls, tearDown disconnects it and clears its listener after every test.
 * Assertions read the screens' views and the registers that the writes changed.
 */
package com.melmetor.solarenergy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melmetor.solarenergy.bluetooth.BlueToothUtils;
import com.melmetor.solarenergy.dialog.DialogTipTorF;
import com.melmetor.solarenergy.ui.device.DeviceActivity;
import com.melmetor.solarenergy.ui.search.SearchActivity;
import com.melmetor.solarenergy.ui.setting.SettingActivity;
import com.melmetor.solarenergy.ui.setting.battery.BatterySettingActivity;
import com.melmetor.solarenergy.ui.setting.load.LoadSettingActivity;
import com.melmetor.standin.ControllerStandIn;

import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

/**
 * The device screens over Bluetooth LE: the stand-in answers each frame the app writes to the module's
 * serial characteristic, delivered back as the notification a module sends.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothDeviceTest {
    /**
     * One fixed address for every test; named() gives it the name that the screens show in their
     * title.
     */
    private final BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
    /**
     * Carries both write and notify, so the app can send frames on it and be told of replies;
     * connect() adds its notification descriptor.
     */
    private final BluetoothGattCharacteristic serial = new BluetoothGattCharacteristic(SearchActivity.VID_PID_CHARACTERISTIC_UUID,
            BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
    private ControllerStandIn standIn;
    /**
     * The GATT the app opened, set by connect() and read by answerAll() for what the app wrote.
     */
    private BluetoothGatt gatt;

    @After
    public void tearDown() {
        // Both calls act on static state, so without them this test's link and listener would
        // still be there for the next test.
        BlueToothUtils.disconnect();
        BlueToothUtils.setiStartOrder(null);
        // The link's state is static: let the disconnect's posted clean-up run before the next test.
        idle();
    }

    @Test
    public void deviceScreenShowsReadingsAndSwitchesTheLoadOverBluetooth() {
        // Each preset is "register=value"; the texts expected below are these values as the screen
        // shows them, such as 1850 as 18.5 and 12345 as 123.450.
        standIn = new ControllerStandIn("0x0B=1", "0x01=1850", "0x04=1", "0x06=25", "0x05=1320", "0x07=250", "0x0A=87",
                "0x27=2", "0x08=150", "0x36=8", "0x10=12345", "0x0D=230", "0x14=5000", "0x11=120");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceActivity.class)
                .putExtra("type", "bluetooth").putExtra("bluetoothDevice", named("BT18-Solar"))
                // A scan result handed on as well changes nothing: the device goes first.
                .putExtra("scanResult", new ScanResult());
        // setup() takes the screen to resumed, so its GATT exists by the time connect() looks for
        // the newest one.
        ActivityController<DeviceActivity> controller = Robolectric.buildActivity(DeviceActivity.class, intent).setup();
        Activity screen = controller.get();
        connect();
        // 15 is the number of frames the screen sends once the link is up, each answered once.
        assertEquals(15, answerAll());

        assertEquals("BT18-Solar", text(screen, R.id.actionbar_title));
        assertEquals(screen.getString(R.string.charging_state_in), text(screen, R.id.fragment_parameter_charging_state_text));
        assertEquals("18.5", text(screen, R.id.fragment_parameter_solar_energy_voltage));
        assertEquals(screen.getString(R.string.generate_electricity), text(screen, R.id.fragment_parameter_solar_energy_status));
        assertEquals("25", text(screen, R.id.fragment_parameter_battery_temperature));
        assertEquals("13.2", text(screen, R.id.fragment_parameter_battery_voltage));
        assertEquals("2.5", text(screen, R.id.fragment_parameter_battery_electricity));
        assertEquals("33.00", text(screen, R.id.fragment_parameter_solar_energy_electricity));
        assertEquals("87", text(screen, R.id.fragment_parameter_battery_quantity));
        assertEquals(screen.getString(R.string.light_control), text(screen, R.id.fragment_parameter_load_voltage));
        assertEquals("1.5", text(screen, R.id.fragment_parameter_load_electricity));
        assertEquals(screen.getString(R.string.off), text(screen, R.id.fragment_parameter_load_status_text));
        assertEquals("123.450", text(screen, R.id.fragment_parameter_total_power_generation));
        assertEquals("1.2", text(screen, R.id.fragment_parameter_electricity_consumption_of_the_day));

        // The load switch: register 0x36 written with bit 3 cleared, then read back.
        screen.findViewById(R.id.fragment_parameter_load_status_switch_view).performClick();
        // Two frames: the write of 0x36 and the read after it; the register goes from 8 to 0 and
        // the text then reads on.
        assertEquals(2, answerAll());
        assertEquals(0, standIn.getRegister(0x36));
        assertEquals(screen.getString(R.string.on), text(screen, R.id.fragment_parameter_load_status_text));

        // A reply that comes in as the screen closes is let go.
        screen.findViewById(R.id.fragment_parameter_load_status_switch_view).performClick();
        // Lets the second click's write reach the GATT before it is taken below.
        idle();
        // answer() is called directly rather than through answerAll(), so the write is applied to
        // the register and its reply is delivered by hand just before the screen is torn down.
        byte[] reply = standIn.answer(shadowOf(gatt).getLatestWrittenBytes());
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, serial, reply);
        // The notification lands right before destroy; the test expects no exception, and the
        // register shows the write itself took effect, 0 back to 8.
        controller.pause().stop().destroy();
        idle();
        assertEquals(8, standIn.getRegister(0x36));
    }

    @Test
    public void restoreOverBluetoothWrites4000AndToasts() {
        standIn = new ControllerStandIn("0x36=8");
        FragmentActivity setting = open(SettingActivity.class);
        setting.findViewById(R.id.activity_setting_restore_view).performClick();
        confirm(setting);
        // Restore is a single frame; it sets 0x36 from 8 to 0x4000, and the toast is checked after
        // it.
        assertEquals(1, answerAll());
        assertEquals(0x4000, standIn.getRegister(0x36));
        assertEquals(setting.getString(R.string.tip_restored), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void batterySettingsReadAndSaveOverBluetooth() {
        standIn = new ControllerStandIn("0x32=0", "0x33=2", "0x22=-3", "0x20=120", "0x21=90", "0x34=1600", "0x35=1500",
                "0x23=1050", "0x24=1200", "0x25=1100", "0x26=1150", "0x1E=1440", "0x1F=1460", "0x1D=1380",
                "0x43=1320", "0x44=1550", "0x45=1080", "0x74=1420", "0x73=100");
        FragmentActivity battery = open(BatterySettingActivity.class);
        // 19 reads, one for each preset register.
        assertEquals(19, answerAll());
        // 0x32=0 shows as customize and 0x33=2 as 24V; under this type float charging is enabled
        // and lithium capacity is not.
        assertEquals(battery.getString(R.string.customize), text(battery, R.id.activity_setting_battery_type));
        assertEquals("24V", text(battery, R.id.activity_setting_battery_voltage));
        assertEquals("-3.0", text(battery, R.id.setting_battery_tempco));
        // 120 shows as 2.0 and the edit of 2.5 is saved as 150 below, a factor of 60; 14.65 is
        // saved as 1465, a factor of 100.
        assertEquals("2.0", text(battery, R.id.setting_battery_cue_duration));
        assertEquals("14.4", text(battery, R.id.setting_battery_boost_charging_voltage));
        assertEquals("100.0", text(battery, R.id.setting_battery_lithium_battery_capacity));
        assertTrue(battery.findViewById(R.id.setting_battery_float_charging_voltage).isEnabled());
        assertEquals(false, battery.findViewById(R.id.setting_battery_lithium_battery_capacity).isEnabled());

        edit(battery, R.id.setting_battery_tempco, "-4");
        edit(battery, R.id.setting_battery_cue_duration, "2.5");
        edit(battery, R.id.setting_battery_boost_charging_voltage, "14.65");
        // The capacity field is disabled, so its 200 is not saved: 0x73 stays 100 and the re-read
        // shows 100.0 again.
        edit(battery, R.id.setting_battery_lithium_battery_capacity, "200");
        battery.findViewById(R.id.actionbar_right_image).performClick();
        confirm(battery);
        // The 17 writes of the custom type, then the re-read the type frame's reply asks for.
        assertEquals(17 + 19, answerAll());
        // 0x1D is not edited and keeps 1380 through the save.
        assertEquals(0, standIn.getRegister(0x32));
        assertEquals(2, standIn.getRegister(0x33));
        assertEquals(-4, standIn.getRegister(0x22));
        assertEquals(150, standIn.getRegister(0x20));
        assertEquals(1465, standIn.getRegister(0x1E));
        assertEquals(1380, standIn.getRegister(0x1D));
        assertEquals(100, standIn.getRegister(0x73));
        assertEquals("14.65", text(battery, R.id.setting_battery_boost_charging_voltage));
        assertEquals("100.0", text(battery, R.id.setting_battery_lithium_battery_capacity));
    }

    @Test
    public void loadSettingsReadAndSaveOverBluetooth() {
        standIn = new ControllerStandIn("0x27=3", "0x2E=500", "0x28=5", "0x2F=1200", "0x29=10",
                "0x2A=1830", "0x2B=600", "0x2C=705", "0x2D=2359");
        FragmentActivity load = open(LoadSettingActivity.class);
        // Nine reads, one per preset; 0x27=3 selects the timing layout, and 1830, 705 and 500 show
        // as 18.3, 7.05 and 5.0.
        assertEquals(9, answerAll());
        assertEquals(View.VISIBLE, load.findViewById(R.id.activity_setting_load_timing_layout).getVisibility());
        assertEquals(View.GONE, load.findViewById(R.id.activity_setting_load_light_control_layout).getVisibility());
        assertEquals(View.GONE, load.findViewById(R.id.activity_setting_load_light_control_double_time_layout).getVisibility());
        assertEquals("18.3", text(load, R.id.activity_setting_load_timeing_start_1));
        assertEquals("7.05", text(load, R.id.activity_setting_load_timeing_start_2));
        assertEquals("5.0", text(load, R.id.activity_setting_load_starting_voltage_2));

        // Switching to double-time light control hides the timing layout and, once saved, puts 1
        // in 0x27.
        load.findViewById(R.id.activity_setting_load_light_control_double_time_switch_view).performClick();
        assertEquals(View.VISIBLE, load.findViewById(R.id.activity_setting_load_light_control_double_time_layout).getVisibility());
        assertEquals(View.GONE, load.findViewById(R.id.activity_setting_load_timing_layout).getVisibility());
        edit(load, R.id.activity_setting_load_starting_voltage_2, "5.5");
        edit(load, R.id.activity_setting_load_delayed_2, "15");
        load.findViewById(R.id.actionbar_right_image).performClick();
        confirm(load);
        // Five writes against nine reads: the edited 5.5 and 15 land as 550 and 15, while 0x2A
        // keeps 1830.
        assertEquals(5, answerAll());
        assertEquals(1, standIn.getRegister(0x27));
        assertEquals(550, standIn.getRegister(0x2E));
        assertEquals(5, standIn.getRegister(0x28));
        assertEquals(1200, standIn.getRegister(0x2F));
        assertEquals(15, standIn.getRegister(0x29));
        assertEquals(1830, standIn.getRegister(0x2A));
    }

    /**
     * Sets the shadow's name and returns the same device object each time.
     */
    private BluetoothDevice named(String name) {
        shadowOf(device).setName(name);
        return device;
    }

    /**
     * The link as the app leaves it after the device screen: BlueToothUtils.init, connected, then
     * the settings screen opened for it.
     */
    private <T extends FragmentActivity> T open(Class<T> screen) {
        // init comes first, so connect() then finds a GATT opened for this device.
        BlueToothUtils.init(named("BT18-Solar"), RuntimeEnvironment.getApplication());
        connect();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("type", "bluetooth").putExtra("bluetoothDevice", device);
        // The screen comes back resumed; the caller's answerAll() answers the frames it sends.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The module comes in range: connection, its serial service, notifications on. */
    private void connect() {
        // Runs what the app queued, so its GATT exists before the newest one is taken.
        idle();
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService service = new BluetoothGattService(SearchActivity.DEVICE_INFO_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // 00002902 is the standard Client Characteristic Configuration descriptor, through which a
        // central turns notifications on for a characteristic.
        serial.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805F9B34FB"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(serial);
        shadowOf(gatt).addDiscoverableService(service);
        // Lets the shadow accept the app's request for notifications on this characteristic.
        shadowOf(gatt).allowCharacteristicNotification(serial);
        gatt.connect();
        // Runs the app's reaction to the connection before the test goes on.
        idle();
    }

    /**
     * Answers each frame written to the characteristic with the stand-in's reply, as a
     * notification, until the app writes no more; returns how many frames were answered.
     */
    private int answerAll() {
        // Counts only frames that got a non-null reply.
        int answered = 0;
        byte[] last = null;
        while (true) {
            idle();
            byte[] frame = shadowOf(gatt).getLatestWrittenBytes();
            // Compared by reference: with no new write the shadow hands back the array already
            // answered, which ends the loop; null means nothing was written at all.
            if (frame == null || frame == last) {
                return answered;
            }
            last = frame;
            byte[] reply = standIn.answer(frame);
            // A null reply is neither sent nor counted, and the next pass ends the loop unless the
            // app writes again.
            if (reply != null) {
                // setValue as well, so code that reads the characteristic's value sees the same
                // bytes as the callback argument.
                serial.setValue(reply);
                shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, serial, reply);
                answered++;
            }
        }
    }

    /** Presses the right (yes) button of the confirm dialog on top. */
    private static void confirm(FragmentActivity activity) {
        idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The dialog opened last sits at the end of the fragment list; any other fragment on top
        // would fail this cast.
        DialogTipTorF dialog = (DialogTipTorF) fragments.get(fragments.size() - 1);
        dialog.getView().findViewById(R.id.dialog_tiptorf_right).performClick();
        // Lets the dialog's action run and queue its frames.
        idle();
    }

    private static void edit(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs everything posted to the main looper, including work the app posts from GATT
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
