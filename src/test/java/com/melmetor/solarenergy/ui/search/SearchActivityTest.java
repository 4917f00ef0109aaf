/*
 * Tests SearchActivity against fake radios. The shadow WifiManager supplies scan results, a
 * SCAN_RESULTS_AVAILABLE_ACTION broadcast delivers later ones, and ACTION_FOUND broadcasts play
 * the part of Bluetooth discovery. Every check reads the list through rowNames, which drains the
 * main looper and lays out the window so the RecyclerView has bound rows. Permissions live on the
 * shadow of the shared Application, so the Wi-Fi test builds its refused screen before it grants
 * them. build, start and wifiOffWithNetworks all create the screen from an Intent whose "type"
 * extra is "wifi" or "bluetooth".
 */
package com.melmetor.solarenergy.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmetor.solarenergy.R;
import com.melmetor.solarenergy.ui.choose.ChooseActivity;
import com.melmetor.solarenergy.ui.device.DeviceActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

/**
 * The search screen over Wi-Fi and Bluetooth: permission, switching the radio on, the scan, the
 * name filter, and the tap that opens the device.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * The screen must request these in this order, because the test compares the whole array.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Permissions granted on this Application apply to every activity that the test builds
     * afterwards.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void wifiSearchListsOnlyEspNetworksAndOpensTheTappedOne() {
        // Refused: the screen asks for location and, when refused, says it cannot search.
        ActivityController<SearchActivity> refused = wifiOffWithNetworks();
        // setup() runs create, start and resume; since no permission is granted yet, the screen
        // asks for location during these steps.
        refused.setup();
        assertEquals(Arrays.asList(LOCATION), Arrays.asList(shadowOf(refused.get()).getLastRequestedPermission().requestedPermissions));
        // Answers the request the way the system would, with both permissions denied under request
        // code 1.
        refused.get().onRequestPermissionsResult(1, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(refused.get().getString(R.string.tip_permission_no), ShadowToast.getTextOfLatestToast());
        // After a refusal Wi-Fi stays off, so the screen turns the radio on only once permission
        // is granted.
        assertEquals(false, wifi(refused.get()).isWifiEnabled());
        // Destroyed so that only one search screen is alive when the later broadcasts go out.
        refused.destroy();

        // Granted: Wi-Fi is turned on and the scan it starts delivers its results to the list.
        shadowOf(app).grantPermissions(LOCATION);
        // A new screen, this time with permission, again starting with Wi-Fi off and three
        // networks in the scan.
        ActivityController<SearchActivity> controller = wifiOffWithNetworks();
        SearchActivity search = controller.setup().get();
        WifiManager wifi = wifi(search);
        // The screen turned Wi-Fi on by itself during setup.
        assertTrue(wifi.isWifiEnabled());
        // HomeNet is dropped, while ESP_1A2B and myESP32 both contain ESP, one at the start of the
        // name and one in the middle, and they stay in scan order.
        assertEquals(Arrays.asList("ESP_1A2B", "myESP32"), rowNames(search));

        // A later scan replaces the list.
        shadowOf(wifi).setScanResults(Arrays.asList(scan("ESP_9", "aa:00:00:00:00:09"), scan("Cafe", "aa:00:00:00:00:0a")));
        // rowNames drains the looper, so the screen's receiver runs before the rows are read.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Both earlier rows are gone and Cafe is filtered out, so a new scan replaces the list
        // instead of adding to it.
        assertEquals(Arrays.asList("ESP_9"), rowNames(search));
        // Another app's Bluetooth discovery finds a BT18 module: a Wi-Fi search leaves it out.
        found(device("00:11:22:33:44:01", "BT18-A"));
        assertEquals(Arrays.asList("ESP_9"), rowNames(search));

        // row() lays the window out first, so child 0 is the ESP_9 row.
        row(search, 0).findViewById(R.id.item_device_root).performClick();
        Intent device = shadowOf(search).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), device.getComponent().getClassName());
        assertEquals("wifi", device.getStringExtra("type"));
        // The ScanResult itself travels as a parcelable extra, and its BSSID shows that it is the
        // tapped network.
        ScanResult picked = device.getParcelableExtra("scanResult");
        assertEquals("aa:00:00:00:00:09", picked.BSSID);
        assertTrue(search.isFinishing());
        controller.destroy();

        SearchActivity back = start("wifi");
        // onKeyDown returns true, so the screen handles back itself and opens the chooser.
        assertTrue(back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(ChooseActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        assertTrue(back.isFinishing());
    }

    @Test
    public void bluetoothSearchAsksForAdapterListsOnlyBt18AndOpensTheTappedOne() {
        // Granted first, so only the state of the adapter decides what each screen below does.
        shadowOf(app).grantPermissions(LOCATION);

        // With Bluetooth unsupported, the shadow reports no default adapter, and the screen shows
        // tip_bluetooth_no.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ActivityController<SearchActivity> none = build("bluetooth").setup();
        assertEquals(none.get().getString(R.string.tip_bluetooth_no), ShadowToast.getTextOfLatestToast());
        none.destroy();
        // Turned back on at once, because the flag is static on the shadow and would otherwise
        // affect the rest of this test.
        ShadowBluetoothAdapter.setIsBluetoothSupported(true);

        // There is one default adapter, and each screen below sees its shadow's enabled flag.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        ActivityController<SearchActivity> off = build("bluetooth").setup();
        // With the adapter disabled, the screen asks the system to enable it and does not start
        // discovery.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(off.get()).getNextStartedActivity().getAction());
        assertEquals(false, adapter.isDiscovering());
        off.destroy();

        shadowOf(adapter).setEnabled(true);
        SearchActivity search = start("bluetooth");
        // With the adapter enabled, no enable request is made and discovery is already running.
        assertNull(shadowOf(search).getNextStartedActivity());
        assertTrue(adapter.isDiscovering());
        // Five finds: a plain match, a name without BT18, a device with no name, a name with BT18
        // in the middle, and the first address repeated.
        found(device("00:11:22:33:44:01", "BT18-A"));
        found(device("00:11:22:33:44:02", "Headset"));
        found(device("00:11:22:33:44:03", null));
        found(device("00:11:22:33:44:04", "xBT18"));
        found(device("00:11:22:33:44:01", "BT18-A"));
        // The device with a null name is skipped without error, the repeated address is listed
        // only once, and the rows keep the order of first discovery.
        assertEquals(Arrays.asList("BT18-A", "xBT18"), rowNames(search));

        // Row 1 is xBT18.
        row(search, 1).findViewById(R.id.item_device_root).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("bluetooth", opened.getStringExtra("type"));
        BluetoothDevice picked = opened.getParcelableExtra("bluetoothDevice");
        assertEquals("00:11:22:33:44:04", picked.getAddress());
        // Opening a device also stops discovery.
        assertEquals(false, adapter.isDiscovering());
        assertTrue(search.isFinishing());
    }

    private ActivityController<SearchActivity> build(String type) {
        // The "type" extra is the only extra set.
        return Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class).putExtra("type", type));
    }

    private SearchActivity start(String type) {
        return build(type).setup().get();
    }

    /** Each context holds its own WifiManager here, so the screen's own one is set up. */
    private static WifiManager wifi(Activity activity) {
        return (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
    }

    private ActivityController<SearchActivity> wifiOffWithNetworks() {
        ActivityController<SearchActivity> controller = build("wifi");
        WifiManager wifi = wifi(controller.get());
        // Wi-Fi is turned off before setup, so the test can see whether the screen switches it on.
        wifi.setWifiEnabled(false);
        // Set before setup, so the first scan the screen starts already returns these three
        // networks.
        shadowOf(wifi).setScanResults(Arrays.asList(scan("ESP_1A2B", "aa:00:00:00:00:01"), scan("HomeNet", "aa:00:00:00:00:02"), scan("myESP32", "aa:00:00:00:00:03")));
        return controller;
    }

    private static ScanResult scan(String ssid, String bssid) {
        // ScanResult has a public no-argument constructor and public fields, so only SSID and
        // BSSID, the two fields read here, are filled.
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        return result;
    }

    private static BluetoothDevice device(String address, String name) {
        // The device has only an address; its name is set on the shadow and may be null.
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }

    private void found(BluetoothDevice device) {
        // Sent like the system's discovery broadcast with the device under EXTRA_DEVICE, then the
        // looper is drained so the screen's receiver has run before this returns.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(Activity activity, int position) {
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out the decor view makes the RecyclerView create its visible rows;
        // without this pass getChildAt returns null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // getChildAt counts visible rows, not adapter positions, and the two match here because
        // the list is not scrolled.
        return ((RecyclerView) activity.findViewById(R.id.activity_search_recycler)).getChildAt(position);
    }

    /** The names the list shows, one per row. */
    private static List<String> rowNames(Activity activity) {
        // Runs pending broadcasts and adapter updates before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Called only for its layout pass; the row it returns is not used.
        row(activity, 0);
        RecyclerView list = activity.findViewById(R.id.activity_search_recycler);
        List<String> names = new ArrayList<>();
        // An empty list gives an empty result.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_device_name)).getText().toString());
        }
        return names;
    }
}
