/*
 * Runs the Wi-Fi screens under Robolectric against a ControllerStandIn that serves register values
 * on port 8088. It checks both what the screens show for given registers and what they write back.
 * Each test seeds registers, opens screens through the same intents the app uses and drives taps
 * and dialog buttons. It then polls the main looper until a reply lands, because replies arrive on
 * socket threads. Every opened activity is recorded in opened for the teardown, and the shared
 * TcpClient singleton is disconnected before and after each test so no link or round carries over.
 */
package com.melmetor.solarenergy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melmetor.solarenergy.dialog.DialogBatteryType;
import com.melmetor.solarenergy.dialog.DialogBatteryVoltage;
import com.melmetor.solarenergy.dialog.DialogHourMinute;
import com.melmetor.solarenergy.dialog.DialogTipTorF;
import com.melmetor.solarenergy.ui.device.DeviceActivity;
import com.melmetor.solarenergy.ui.search.SearchActivity;
import com.melmetor.solarenergy.ui.setting.SettingActivity;
import com.melmetor.solarenergy.ui.setting.battery.BatterySettingActivity;
import com.melmetor.solarenergy.ui.setting.load.LoadSettingActivity;
import com.melmetor.solarenergy.utils.TcpClient;
import com.melmetor.standin.ControllerStandIn;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The Wi-Fi screens against the controller stand-in on 127.0.0.1:8088 (surefire's controller.host):
 * readings, load switch, settings icon, restore, switching the link, battery and load settings.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiDeviceTest {
    /**
     * The controller network's name, put into the scanned ScanResult and matched against the
     * joined network and the simulated connection info.
     */
    private static final String SSID = "ESP_5F2A";

    /**
     * Stays null until a test calls startStandIn; tests that need no controller never create one,
     * and the teardown allows for that.
     */
    private ControllerStandIn standIn;
    /**
     * Every controller built through track, destroyed in the teardown unless a test already
     * destroyed it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void noLinkAndNoRoundYet() {
        // As in a fresh process: TcpClient is a singleton that outlives each test.
        TcpClient.getInstance().disconnect();
        // Runs what disconnect posted to the main looper before the test opens any screen.
        idle();
    }

    @After
    public void closeEverything() {
        try {
            // Replies already posted reach live screens; destroying the device screen also cancels
            // its 30 s poll timer.
            TcpClient.getInstance().disconnect();
            idle();
            for (ActivityController<?> controller : opened) {
                // Screens a test already destroyed, such as the first device screen in the
                // readings test, are skipped.
                if (!controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                }
            }
            idle();
        } finally {
            if (standIn != null) {
                standIn.stop();
            }
        }
    }

    @Test
    public void readingsJoinTheNetworkShowEveryValueRefreshAndOpenFromTheCache() throws Exception {
        // Seeds one value per register the screen reads, and the expected texts below follow from
        // them: 0x01=1850 shows as 18.5 and 0x05=1320 as 13.2, a hundredth each, while 0x06=-5
        // shows unscaled.
        startStandIn("0x0B=1", "0x01=1850", "0x04=1", "0x06=-5", "0x05=1320", "0x07=250", "0x0A=87", "0x27=3",
                "0x08=125", "0x36=2", "0x10=12345", "0x0D=250", "0x14=30000", "0x11=75");
        ActivityController<DeviceActivity> first = openDevice();
        DeviceActivity device = first.get();

        WifiManager wifi = (WifiManager) device.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The screen joins the scanned network itself; the last enabled network id leads back to
        // the configuration it added.
        WifiConfiguration joined = shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first);
        // WifiConfiguration holds the SSID in double quotes, and NONE key management means an open
        // network with no password.
        assertEquals("\"" + SSID + "\"", joined.SSID);
        assertTrue(joined.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));

        waitForReadings(device);
        // 0x36 = 2: fault bit 1 (E13) overrides the charging text; bit 3 clear means load on.
        assertTexts(device, R.id.fragment_parameter_charging_state_text, "E13",
                R.id.fragment_parameter_solar_energy_voltage, "18.5",
                R.id.fragment_parameter_solar_energy_status, device.getString(R.string.generate_electricity),
                R.id.fragment_parameter_battery_temperature, "-5",
                R.id.fragment_parameter_battery_voltage, "13.2",
                R.id.fragment_parameter_battery_electricity, "2.5",
                R.id.fragment_parameter_solar_energy_electricity, "33.00",
                R.id.fragment_parameter_battery_quantity, "87",
                R.id.fragment_parameter_load_voltage, device.getString(R.string.control_timed),
                R.id.fragment_parameter_load_electricity, "1.25",
                R.id.fragment_parameter_load_status_text, device.getString(R.string.on),
                R.id.fragment_parameter_total_power_generation, "123.450",
                R.id.fragment_parameter_power_generation_of_the_day, "2.5",
                R.id.fragment_parameter_total_electricity_consumption, "300.000",
                R.id.fragment_parameter_electricity_consumption_of_the_day, "0.75");
        // The switch follows the same rule as the text: 0x36 has bit 3 clear, so it shows checked.
        assertTrue(((Checkable) device.findViewById(R.id.fragment_parameter_load_status_switch)).isChecked());

        // Changes battery voltage to 12.5 V and clears the fault word, so the refreshed round must
        // show new values. The expected solar figure matches battery voltage times battery
        // current: 13.2 × 2.5 = 33.00 before, 12.5 × 2.5 = 31.25 after.
        standIn.setRegister(0x05, 1250);
        standIn.setRegister(0x36, 0);
        pullToRefresh(device.findViewById(R.id.fragment_parameter_refresh));
        waitUntil("refreshed readings", () -> "12.5".equals(text(device, R.id.fragment_parameter_battery_voltage)));
        // With 0x36 now 0, the E13 fault text gives way to the normal charging text.
        assertTexts(device, R.id.fragment_parameter_charging_state_text, device.getString(R.string.charging_state_in),
                R.id.fragment_parameter_solar_energy_electricity, "31.25");

        // Next open with the controller gone, already on its network: the cached values at once.
        first.pause().stop().destroy();
        standIn.stop();
        // Simulates already being on the controller's network, so the screen has no reason to join
        // it again.
        WifiInfo onNetwork = ShadowWifiInfo.newInstance();
        shadowOf(onNetwork).setSSID(SSID);
        shadowOf(wifi).setConnectionInfo(onNetwork);
        // Counted before the second open; an equal count afterwards shows that no further network
        // configuration was added.
        int networks = wifi.getConfiguredNetworks().size();
        DeviceActivity again = openDevice().get();
        assertTexts(again, R.id.fragment_parameter_battery_voltage, "12.5",
                R.id.fragment_parameter_battery_temperature, "-5",
                R.id.fragment_parameter_solar_energy_electricity, "31.25");
        assertEquals(networks, wifi.getConfiguredNetworks().size());
    }

    @Test
    public void loadSwitchWritesRegister36WithBit3FlippedAndShowsItReadBack() throws Exception {
        // 0x36=0x28 has bit 3 (0x08) set, which the screen shows as load off.
        startStandIn("0x01=1850", "0x36=0x28");
        DeviceActivity device = openDevice().get();
        waitForReadings(device);
        Checkable load = device.findViewById(R.id.fragment_parameter_load_status_switch);
        assertFalse(load.isChecked());
        assertTexts(device, R.id.fragment_parameter_load_status_text, device.getString(R.string.off));

        // Tapping the row flips bit 3: 0x28 XOR 0x08 = 0x20 is written, and the switch is checked
        // once the read-back shows it.
        device.findViewById(R.id.fragment_parameter_load_status_switch_view).performClick();
        waitUntil("the load read back on", load::isChecked);
        assertEquals(0x20, standIn.getRegister(0x36));
        assertTexts(device, R.id.fragment_parameter_load_status_text, device.getString(R.string.on));
    }

    @Test
    public void settingsIconWaitsForARoundThenOpensSettingsAndComingBackRecreatesTheScreen() throws Exception {
        ActivityController<DeviceActivity> controller = openDevice();
        DeviceActivity device = controller.get();
        device.findViewById(R.id.actionbar_right_image).performClick();
        assertEquals(device.getString(R.string.tip_wait), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(device).getNextStartedActivity());

        // The controller comes up; a Wi-Fi change is the screen's cue to connect again.
        startStandIn("0x01=1850");
        SwipeRefreshLayout refresh = device.findViewById(R.id.fragment_parameter_refresh);
        // The broadcast is repeated on every poll until the spinner stops, which marks a completed
        // round.
        waitUntil("readings after a Wi-Fi change", () -> {
            device.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
            return !refresh.isRefreshing();
        });
        device.findViewById(R.id.actionbar_right_image).performClick();
        // The settings screen is started for a result, with the link type passed as the type
        // extra.
        IntentForResult settings = shadowOf(device).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals("wifi", settings.intent.getStringExtra("type"));

        // A cancelled result from settings still makes the device screen recreate itself: the old
        // instance is destroyed and the controller now holds a new one, which runs its own round.
        shadowOf(device).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(device.isDestroyed());
        assertNotSame(device, controller.get());
        waitForReadings(controller.get());
    }

    @Test
    public void restoreFactorySettingsConfirmedWrites4000ToRegister36() throws Exception {
        // 0x36=8 has bit 3 set, yet the restore leaves exactly 0x4000 in the register, not 0x4008.
        startStandIn("0x01=1850", "0x36=8");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.activity_setting_restore_view).performClick();
        // Confirms with the right-hand button of the yes/no dialog; the write and the toast follow
        // asynchronously, hence the wait.
        clickInDialog(settings, DialogTipTorF.class, R.id.dialog_tiptorf_right);
        waitUntil("the restored toast", () -> settings.getString(R.string.tip_restored).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0x4000, standIn.getRegister(0x36));
    }

    @Test
    public void settingsSwitchConnectionOpensSearchForWifiOrBluetooth() {
        // Needs no controller: the test checks only which screen the two link rows start and with
        // which type extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("type", "wifi");
        SettingActivity settings = track(Robolectric.buildActivity(SettingActivity.class, intent).setup()).get();
        for (String link : new String[]{"wifi", "bluetooth"}) {
            settings.findViewById("wifi".equals(link) ? R.id.activity_setting_wifi : R.id.activity_setting_bluetooth).performClick();
            Intent search = shadowOf(settings).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
            assertEquals(link, search.getStringExtra("type"));
            // Lets the work posted by the first tap run before the second tap.
            idle();
        }
    }

    @Test
    public void batterySettingsReadTheRegistersAndEnableTheInputsOfTheType() throws Exception {
        // The expected texts follow from these: type 4 shows as the lithium text, 0x33=2 as 24V,
        // 0x22=-3 as -3.0 unscaled, 0x20=120 as 2.0 (value/60), 0x23=1050 as 10.5 (value/100) and
        // 0x73=100 as 100.0.
        startStandIn("0x01=1850", "0x32=4", "0x33=2", "0x22=-3", "0x20=120", "0x23=1050", "0x73=100");
        BatterySettingActivity battery = openBatterySettings();
        assertTexts(battery, R.id.activity_setting_battery_type, battery.getString(R.string.life),
                R.id.activity_setting_battery_voltage, "24V",
                R.id.setting_battery_tempco, "-3.0",
                R.id.setting_battery_cue_duration, "2.0",
                R.id.setting_battery_undervoltage_protection_voltage, "10.5",
                R.id.setting_battery_lithium_battery_capacity, "100.0");
        // Lithium (4): tempco, undervoltage and lithium rows editable; the general ones not.
        assertTrue(battery.findViewById(R.id.setting_battery_tempco).isEnabled());
        assertTrue(battery.findViewById(R.id.setting_battery_undervoltage_protection_voltage).isEnabled());
        assertTrue(battery.findViewById(R.id.setting_battery_lithium_battery_capacity).isEnabled());
        assertFalse(battery.findViewById(R.id.setting_battery_boost_charging_voltage).isEnabled());
        assertFalse(battery.findViewById(R.id.setting_battery_cue_duration).isEnabled());
    }

    @Test
    public void batteryTypeChangeIsWrittenAtOnceThenReadBack() throws Exception {
        // Type 2 keeps the lithium equalization row disabled; 0x74=1420 is what shows there as
        // 14.2 once type 4 is read back.
        startStandIn("0x01=1850", "0x32=2", "0x74=1420");
        BatterySettingActivity battery = openBatterySettings();
        View lithium = battery.findViewById(R.id.setting_battery_Lithium_battery_equalization_charging_voltage);
        assertFalse(lithium.isEnabled());

        battery.findViewById(R.id.activity_setting_battery_type).performClick();
        // Row 4 of the type list, scrolled to the top, is the lithium type that 0x32=4 stands for
        // in the previous test.
        pick(battery, DialogBatteryType.class, R.id.dialog_year_month_recycler, 4);
        clickInDialog(battery, DialogBatteryType.class, R.id.dialog_year_month_confirm);
        // The type dialog's confirm leads to a yes/no dialog, and its confirm sends the write,
        // after which the screen reads the registers again.
        clickInDialog(battery, DialogTipTorF.class, R.id.dialog_tiptorf_right);
        waitUntil("the new type read back", lithium::isEnabled);
        assertEquals(4, standIn.getRegister(0x32));
        assertTexts(battery, R.id.activity_setting_battery_type, battery.getString(R.string.life),
                R.id.setting_battery_Lithium_battery_equalization_charging_voltage, "14.2");
    }

    @Test
    public void batterySaveWaitsForTempcoThenWritesTheFramesOfTheType() throws Exception {
        startStandIn("0x01=1850", "0x32=0", "0x33=1", "0x22=5", "0x20=120", "0x34=1500", "0x45=1100", "0x73=100");
        BatterySettingActivity battery = openBatterySettings();
        battery.findViewById(R.id.activity_setting_battery_voltage).performClick();
        // Row 4 of the voltage list shows as 48V and is written to 0x33 as 4, replacing the seeded
        // 1.
        pick(battery, DialogBatteryVoltage.class, R.id.dialog_year_month_recycler, 4);
        clickInDialog(battery, DialogBatteryVoltage.class, R.id.dialog_year_month_confirm);
        assertTexts(battery, R.id.activity_setting_battery_voltage, "48V");
        // An empty tempco holds the save back, so the first confirm below gets only the wait
        // toast.
        type(battery, R.id.setting_battery_tempco, "");
        type(battery, R.id.setting_battery_cue_duration, "1.5");
        type(battery, R.id.setting_battery_boost_charging_voltage, "14.6");
        type(battery, R.id.setting_battery_discharge_limiting_voltage, "12");
        type(battery, R.id.setting_battery_lithium_battery_capacity, "200");

        battery.findViewById(R.id.actionbar_right_image).performClick();
        clickInDialog(battery, DialogTipTorF.class, R.id.dialog_tiptorf_right);
        assertEquals(battery.getString(R.string.tip_wait), ShadowToast.getTextOfLatestToast());
        type(battery, R.id.setting_battery_tempco, "-4");
        // The yes/no dialog must still be added after the refused save, so confirming it again
        // resends with tempco -4.
        clickInDialog(battery, DialogTipTorF.class, R.id.dialog_tiptorf_right);
        // 0x45 starts at 1100 and becomes 1200 from the typed 12, so its change marks the frames
        // as sent.
        waitUntil("the last frame of the custom type", () -> standIn.getRegister(0x45) == 1200);
        assertEquals(0, standIn.getRegister(0x32));
        assertEquals(4, standIn.getRegister(0x33));
        // Typed values come back scaled: tempco -4 unscaled, cue duration 1.5 × 60 = 90 and boost
        // voltage 14.6 × 100 = 1460.
        assertEquals(-4, standIn.getRegister(0x22));
        assertEquals(90, standIn.getRegister(0x20));
        assertEquals(1460, standIn.getRegister(0x1E));
        // 0x34 and 0x73 keep their seeded 1500 and 100, so the typed capacity of 200 does not
        // reach 0x73 in this save.
        assertEquals(1500, standIn.getRegister(0x34));
        assertEquals(100, standIn.getRegister(0x73));
    }

    @Test
    public void loadSettingsShowTheTimingModeAndSaveTimesPickedAsHourMinute() throws Exception {
        // Times are stored as hour × 100 + minute, so 0x2A=1830 shows as 18.3 and 0x2C=1905 as
        // 19.05; 0x27=3 selects the timing mode.
        startStandIn("0x01=1850", "0x27=3", "0x2E=1250", "0x2A=1830", "0x2B=600", "0x2C=1905", "0x2D=2345");
        LoadSettingActivity load = openLoadSettings();
        assertTexts(load, R.id.activity_setting_load_timeing_start_1, "18.3",
                R.id.activity_setting_load_timeing_stop_1, "6.0",
                R.id.activity_setting_load_timeing_start_2, "19.05");
        assertMode(load, R.id.activity_setting_load_timing_switch);

        load.findViewById(R.id.activity_setting_load_timeing_start_1).performClick();
        // Hour row 7 and minute row 45 make 07.45, which is saved as 745.
        pick(load, DialogHourMinute.class, R.id.dialog_year_month_recycler, 7);
        pick(load, DialogHourMinute.class, R.id.dialog_year_month_recycler_month, 45);
        clickInDialog(load, DialogHourMinute.class, R.id.dialog_year_month_confirm);
        assertTexts(load, R.id.activity_setting_load_timeing_start_1, "07.45");

        // Zeroing the registers first means any value found after saving was written by this save.
        for (int register : new int[]{0x27, 0x2A, 0x2B, 0x2C, 0x2D, 0x2E}) {
            standIn.setRegister(register, 0);
        }
        load.findViewById(R.id.actionbar_right_image).performClick();
        clickInDialog(load, DialogTipTorF.class, R.id.dialog_tiptorf_right);
        waitUntil("the last time frame", () -> standIn.getRegister(0x2D) == 2345);
        assertEquals(3, standIn.getRegister(0x27));
        assertEquals(745, standIn.getRegister(0x2A));
        assertEquals(600, standIn.getRegister(0x2B));
        assertEquals(1905, standIn.getRegister(0x2C));
        // 0x2E, zeroed above, is still 0, so the timing mode's save does not write it.
        assertEquals(0, standIn.getRegister(0x2E));
    }

    @Test
    public void loadModeSwitchShowsOnlyItsLayoutAndSavesItsFrames() throws Exception {
        // 0x2D=2345 is seeded so that openLoadSettings sees the text it waits for.
        startStandIn("0x01=1850", "0x27=3", "0x2E=1250", "0x28=5", "0x2F=1100", "0x2D=2345");
        LoadSettingActivity load = openLoadSettings();
        load.findViewById(R.id.activity_setting_load_light_control_switch_view).performClick();
        assertMode(load, R.id.activity_setting_load_light_control_switch);
        type(load, R.id.activity_setting_load_starting_voltage, "13");
        type(load, R.id.activity_setting_load_close_voltage, "11.5");
        type(load, R.id.activity_setting_load_delayed_1, "9");

        load.findViewById(R.id.actionbar_right_image).performClick();
        clickInDialog(load, DialogTipTorF.class, R.id.dialog_tiptorf_right);
        // Light control is saved as mode 2, start voltage 13 as 1300 and close voltage 11.5 as
        // 1150; 0x28 keeps its seeded 5 although delay 1 was typed as 9.
        waitUntil("the light control frames", () -> standIn.getRegister(0x2F) == 1150);
        assertEquals(2, standIn.getRegister(0x27));
        assertEquals(1300, standIn.getRegister(0x2E));
        assertEquals(5, standIn.getRegister(0x28));
    }

    /**
     * Seeds registers from "register=value" strings and listens on port 8088, where the Wi-Fi
     * screens connect.
     */
    private void startStandIn(String... registers) throws IOException {
        standIn = new ControllerStandIn(registers);
        standIn.start(8088);
    }

    /**
     * Records the controller for the teardown and returns it, so build calls can be wrapped
     * inline.
     */
    private <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        opened.add(controller);
        return controller;
    }

    /** DeviceActivity as SearchActivity starts it for a scanned controller network. */
    private ActivityController<DeviceActivity> openDevice() {
        ScanResult scanResult = new ScanResult();
        scanResult.SSID = SSID;
        // The type extra selects the Wi-Fi link, and the scan result carries the SSID the screen
        // joins.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceActivity.class)
                .putExtra("type", "wifi").putExtra("scanResult", scanResult);
        return track(Robolectric.buildActivity(DeviceActivity.class, intent).setup());
    }

    /** The spinner stops when the reply to the last of the 15 reads is shown. */
    private static void waitForReadings(DeviceActivity device) throws InterruptedException {
        SwipeRefreshLayout refresh = device.findViewById(R.id.fragment_parameter_refresh);
        waitUntil("a round of readings", () -> !refresh.isRefreshing());
    }

    /** The device screen's settings icon after a round, which also leaves TcpClient connected. */
    private SettingActivity openSettings() throws Exception {
        DeviceActivity device = openDevice().get();
        waitForReadings(device);
        // The icon opens settings only after a completed round, so the wait above comes first.
        device.findViewById(R.id.actionbar_right_image).performClick();
        Intent settings = shadowOf(device).getNextStartedActivity();
        return track(Robolectric.buildActivity(SettingActivity.class, settings).setup()).get();
    }

    /**
     * Opens settings, taps the given row and builds whatever screen that tap started, tracked for
     * the teardown.
     */
    private <T extends Activity> T openFromSettings(Class<T> screen, int row) throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(row).performClick();
        return track(Robolectric.buildActivity(screen, shadowOf(settings).getNextStartedActivity()).setup()).get();
    }

    private BatterySettingActivity openBatterySettings() throws Exception {
        BatterySettingActivity battery = openFromSettings(BatterySettingActivity.class, R.id.activity_setting_battery);
        SwipeRefreshLayout refresh = battery.findViewById(R.id.activity_setting_battery_refresh);
        // The battery screen is ready once its own refresh spinner stops after reading its
        // registers.
        waitUntil("the battery registers", () -> !refresh.isRefreshing());
        return battery;
    }

    private LoadSettingActivity openLoadSettings() throws Exception {
        LoadSettingActivity load = openFromSettings(LoadSettingActivity.class, R.id.activity_setting_load);
        // Waits for the last timing text. Both load tests seed 0x2D=2345, which shows as 23.45, so
        // a caller must seed it too or this wait times out.
        waitUntil("the load registers", () -> "23.45".equals(text(load, R.id.activity_setting_load_timeing_stop_2)));
        return load;
    }

    /** Only this mode's switch on and its layout shown; the load-mode switch stands for modes 1 to 3. */
    private static void assertMode(Activity load, int modeSwitch) {
        // Each pair is a mode's switch and the layout that mode shows.
        int[][] modes = {{R.id.activity_setting_load_light_control_switch, R.id.activity_setting_load_light_control_layout},
                {R.id.activity_setting_load_light_control_double_time_switch, R.id.activity_setting_load_light_control_double_time_layout},
                {R.id.activity_setting_load_timing_switch, R.id.activity_setting_load_timing_layout}};
        for (int[] mode : modes) {
            // Only the matching switch may be checked and only its layout VISIBLE; the others must
            // be GONE, not merely INVISIBLE.
            assertEquals(mode[0] == modeSwitch, ((Checkable) load.findViewById(mode[0])).isChecked());
            assertEquals(mode[0] == modeSwitch ? View.VISIBLE : View.GONE, load.findViewById(mode[1]).getVisibility());
        }
        assertTrue(((Checkable) load.findViewById(R.id.activity_setting_load_load_mode)).isChecked());
        assertFalse(((Checkable) load.findViewById(R.id.activity_setting_load_normal_mode)).isChecked());
    }

    /**
     * Idles first so pending fragment transactions commit, then returns the first added dialog of
     * the type or fails the test.
     */
    private static <T extends DialogFragment> T shown(FragmentActivity activity, Class<T> type) {
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static void clickInDialog(FragmentActivity activity, Class<? extends DialogFragment> type, int id) {
        // requireView throws if the dialog has no view; the idle after the click runs what the
        // click posted, such as the next dialog.
        shown(activity, type).requireView().findViewById(id).performClick();
        idle();
    }

    /** Scrolls a picker list, as a finger would, until this row is its top row. */
    private static void pick(FragmentActivity activity, Class<? extends DialogFragment> type, int list, int topRow) {
        RecyclerView recycler = shown(activity, type).requireView().findViewById(list);
        ((LinearLayoutManager) recycler.getLayoutManager()).scrollToPositionWithOffset(topRow, 0);
        idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertTexts(Activity activity, Object... idThenText) {
        // Arguments come in pairs of id and expected text; a failure message names the view by its
        // resource entry name.
        for (int i = 0; i < idThenText.length; i += 2) {
            assertEquals(activity.getResources().getResourceEntryName((Integer) idThenText[i]), idThenText[i + 1], text(activity, (Integer) idThenText[i]));
        }
    }

    /**
     * Pull to refresh. SwipeRefreshLayout calls its listener when the spinner's animation ends on a
     * drawn frame, which Robolectric does not deliver; the listener is called as that end would.
     */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // Reads the private field that holds the listener the screen registered.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, as a real pull leaves it, so the screen can turn it off
        // when its round finishes.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static void idle() {
        // Runs every task already due on the paused main looper, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Replies come on socket threads and are posted to the main looper: idle it until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // Allows five seconds of wall-clock time, because replies come from real sockets rather
        // than from the simulated clock.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, so the loop ends here once the deadline passes.
                fail("timed out waiting for " + what);
            }
            // Gives the socket threads time to post their replies before the next idle.
            Thread.sleep(10);
        }
    }
}
