/*
 * Scans for nearby Wi-Fi networks or Bluetooth devices, depending on the "type" string extra,
 * lists the matches and opens DeviceActivity with the one picked. onViewInit sets up the toolbar
 * and the adapter for that type, registers one broadcast receiver for Bluetooth discovery and
 * Wi-Fi scan results, then calls getData. getData first makes sure both location permissions are
 * granted. If they are not, it requests them, and the scan starts from onRequestPermissionsResult
 * instead. Results arrive only through the receiver, which fills the adapter and stops the refresh
 * spinner; onDestroy cancels discovery and unregisters the receiver.
 */
package com.melmetor.solarenergy.ui.search;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.melmetor.solarenergy.R;
import com.melmetor.solarenergy.adapter.BluetoothDeviceAdapter;
import com.melmetor.solarenergy.adapter.WifiListAdapter;
import com.melmetor.solarenergy.base.BaseActivity;
import com.melmetor.solarenergy.empty.EmptyBluetooth;
import com.melmetor.solarenergy.empty.EmptyWifi;
import com.melmetor.solarenergy.ui.choose.ChooseActivity;
import com.melmetor.solarenergy.ui.device.DeviceActivity;
import com.melmetor.solarenergy.view.ImmerseToolBar;
import com.melmetor.solarenergy.view.MyToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SearchActivity extends BaseActivity<SearchContract.View, SearchPresenter> implements SearchContract.View {
    public static final UUID DEVICE_INFO_SERVICE_UUID = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB");
    public static final UUID VID_PID_CHARACTERISTIC_UUID = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB");

    @BindView(R.id.toolbar)
    ImmerseToolBar toolbar;
    @BindView(R.id.activity_search_recycler)
    RecyclerView activitySearchRecycler;
    @BindView(R.id.activity_search_refresh)
    SwipeRefreshLayout activitySearchRefresh;

    /**
     * Either "wifi" or "bluetooth" selects a mode. Any other value, or none, sets no adapter and
     * starts no scan, though permissions are still checked.
     */
    private String type;

    /**
     * Set only when a Wi-Fi scan is started, which is why the receiver checks it for null before
     * reading results.
     */
    private WifiManager wifiManager;

    /**
     * Set only when a Bluetooth scan is attempted; it may be null on a device without Bluetooth.
     */
    private BluetoothAdapter bluetoothAdapter;

    private WifiListAdapter wifiListAdapter;

    private BluetoothDeviceAdapter bluetoothDeviceAdapter;

    /**
     * Replaced by a new empty list on every discovery start, so a refresh drops earlier results.
     */
    private List<BluetoothDevice> bluetoothDeviceList;

    private WifiConfiguration wifiConfiguration;

    private BluetoothDevice mBluetoothDevice;

    private BluetoothGatt mBluetoothGatt;

    private BluetoothGattCallback mBluetoothGattCallback;

    private BluetoothGattCharacteristic mVIDPIDCharacteristic;

    @Override
    protected int bindLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected SearchPresenter bindPresenter() {
        return new SearchPresenter(this);
    }

    @Override
    protected void onViewInit() {
        type = getIntent().getStringExtra("type");
        initToolBar(toolbar);
        mActionBar.reset()
                .setActionbarLeftImage(R.mipmap.icon_back_white)
                .addActionbarLeftImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toolbar back button passes the type back so ChooseActivity keeps the
                        // chosen mode; the hardware back key handled in onKeyDown does not.
                        startActivity(new Intent(SearchActivity.this, ChooseActivity.class).putExtra("type", type));
                        finish();
                    }
                });
        if ("wifi".equals(type)) {
            mActionBar.setActionbarTitle(getResources().getString(R.string.connection_wifi));
            wifiListAdapter = new WifiListAdapter(this, "wifi");
            wifiListAdapter.setEmptyView(new EmptyWifi(this));
            wifiListAdapter.setiWifiListAdapter(new WifiListAdapter.IWifiListAdapter() {
                @Override
                public void onClick(ScanResult scanResult) {
                    // The ScanResult is handed to DeviceActivity as a parcelable extra.
                    startActivity(new Intent(SearchActivity.this, DeviceActivity.class).putExtra("type", type).putExtra("scanResult", scanResult));
                    finish();
                }
            });
            activitySearchRecycler.setAdapter(wifiListAdapter);
        } else if ("bluetooth".equals(type)) {
            mActionBar.setActionbarTitle(getResources().getString(R.string.connection_bluetooth));
            bluetoothDeviceAdapter = new BluetoothDeviceAdapter(this, type);
            bluetoothDeviceAdapter.setEmptyView(new EmptyBluetooth(this));
            bluetoothDeviceAdapter.setiDeviceAdapter(new BluetoothDeviceAdapter.IDeviceAdapter() {
                @Override
                public void onClick(BluetoothDevice bluetoothDevice) {
                    // Discovery is stopped before leaving. bluetoothAdapter is non-null here
                    // because rows reach this adapter only through the receiver, after getData has
                    // set bluetoothAdapter and started discovery.
                    if (bluetoothAdapter.isDiscovering()) {
                        bluetoothAdapter.cancelDiscovery();
                    }
                    startActivity(new Intent(SearchActivity.this, DeviceActivity.class).putExtra("type", type).putExtra("bluetoothDevice", bluetoothDevice));
                    finish();
                }
            });
            activitySearchRecycler.setAdapter(bluetoothDeviceAdapter);
        }
        activitySearchRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        activitySearchRecycler.setLayoutManager(new LinearLayoutManager(this));
        Log.i("==device==", "注册广播");
        // One filter covers both modes, so the receiver sees Bluetooth and Wi-Fi broadcasts
        // whichever type is active and sorts them by action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Registered before the first getData so no early result is missed; it must be matched by
        // the unregister in onDestroy.
        registerReceiver(receiver, intentFilter);
        getData();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void getData() {
        // Collects only the location permissions not yet granted. For example, if coarse is
        // granted and fine is missing, the result is a one-entry array holding just
        // ACCESS_FINE_LOCATION.
        List<String> permissions = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permissions.size() >= 1) {
            String[] strings = new String[permissions.size()];
            for (int i = 0; i < strings.length; i++) {
                strings[i] = permissions.get(i);
            }
            // Request code 1 routes the answer to onRequestPermissionsResult, which starts the
            // scan; no scan starts on this call.
            requestPermissions(strings, 1);
        } else {
            // The same start-up steps appear in onRequestPermissionsResult, so a change to one
            // copy needs the other too.
            if ("wifi".equals(type)) {
                //获取wifi管理者对象
                wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                //是否打开wifi
                if (!wifiManager.isWifiEnabled()) {
                    //如果当前没有打开,则打开wifi
                    wifiManager.setWifiEnabled(true);
                }
                //开启扫描
                wifiManager.startScan();
            } else if ("bluetooth".equals(type)) {
                //获取蓝牙管理员
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                //如果bluetoothAdapter为空,则这个设备不存在蓝牙功能
                if (bluetoothAdapter == null) {
                    // With no adapter, bluetoothDeviceList stays null, so the receiver ignores any
                    // Bluetooth broadcasts.
                    MyToast.getInstance().show(getResources().getString(R.string.tip_bluetooth_no));
                } else {
                    //判断蓝牙是否开启
                    if (!bluetoothAdapter.isEnabled()) {
                        //请求开启蓝牙
                        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        // Only asks the user to turn Bluetooth on. Discovery is not started here,
                        // so another getData call, for instance a pull-to-refresh, is needed
                        // afterwards.
                        startActivity(intent);
                    } else {
                        //新建一个扫描设备的集合
                        bluetoothDeviceList = new ArrayList<>();
                        Log.i("==device==", "搜索设备");
                        // Cancelling a running discovery first makes startDiscovery begin a fresh
                        // run, so a refresh rescans.
                        if (bluetoothAdapter.isDiscovering()) {
                            bluetoothAdapter.cancelDiscovery();
                        }
                        bluetoothAdapter.startDiscovery();
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread for every registered action and dispatches on the action string.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("==device==", "==action==" + action);
            // The list exists only once this screen has started discovery itself.
            if (BluetoothDevice.ACTION_FOUND.equals(action) && bluetoothDeviceList != null) {
                //获取到ACTION_FOUND返回的bluetoothDevice设备
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // The extra can be absent, so the device is checked before its name is read.
                if (bluetoothDevice != null) {
                    //判断设备是否有名称
                    if (bluetoothDevice.getName() != null && !"".equals(bluetoothDevice.getName())) {
                        // Only devices whose name contains "BT18" are listed, and the match is
                        // case-sensitive; a device named "x-bt18" would be skipped.
                        if (bluetoothDevice.getName().contains("BT18")) {
                            //将bluetoothDevice添加到bluetoothDeviceList
                            if (!bluetoothDeviceList.contains(bluetoothDevice)) {
                                // The contains check keeps repeated ACTION_FOUND broadcasts for
                                // one device from adding it twice.
                                bluetoothDeviceList.add(bluetoothDevice);
                                // The whole list is passed again each time, so the adapter always
                                // shows every match found so far.
                                bluetoothDeviceAdapter.setNewData(bluetoothDeviceList);
                                // The spinner stops as soon as the first matching device arrives,
                                // or else when discovery finishes.
                                if (activitySearchRefresh.isRefreshing()) {
                                    activitySearchRefresh.setRefreshing(false);
                                }
                            }
                        }
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action) && bluetoothDeviceList != null) {
                // Stops the spinner when discovery ends even if nothing matched, so an empty
                // search does not spin forever.
                activitySearchRefresh.setRefreshing(false);
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                //判断wifiManager是否为空
                if (wifiManager != null) {
                    //获得wifiManager扫描的结果
                    List<ScanResult> scanResults = wifiManager.getScanResults();
                    // Built anew per broadcast, so each scan result replaces the previous Wi-Fi
                    // list rather than adding to it.
                    List<ScanResult> scanResultList = new ArrayList<>();
                    for (ScanResult scanResult : scanResults) {
                        // Keeps networks whose SSID contains "ESP", case-sensitively; with SSIDs
                        // "ESP_01" and "Office", only "ESP_01" stays.
                        if (scanResult.SSID.contains("ESP")) {
                            scanResultList.add(scanResult);
                        }
                    }
                    // Reached only in Wi-Fi mode, since wifiManager is set only when type is
                    // "wifi", so wifiListAdapter exists here.
                    wifiListAdapter.setNewData(scanResultList);
                    if (activitySearchRefresh.isRefreshing()) {
                        activitySearchRefresh.setRefreshing(false);
                    }
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 1 is handled here, matching the request made in getData.
        if (requestCode == 1) {
            // Success is judged by grantResults[0], the first permission in the array built by
            // getData (coarse location when both were missing).
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if ("wifi".equals(type)) {
                    //获取wifi管理者对象
                    wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                    //是否打开wifi
                    if (!wifiManager.isWifiEnabled()) {
                        //如果当前没有打开,则打开wifi
                        wifiManager.setWifiEnabled(true);
                    }
                    //开启扫描
                    wifiManager.startScan();
                } else if ("bluetooth".equals(type)) {
                    //获取蓝牙管理员
                    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    //如果bluetoothAdapter为空,则这个设备不存在蓝牙功能
                    if (bluetoothAdapter == null) {
                        MyToast.getInstance().show(getResources().getString(R.string.tip_bluetooth_no));
                    } else {
                        //判断蓝牙是否开启
                        if (!bluetoothAdapter.isEnabled()) {
                            //请求开启蓝牙
                            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivity(intent);
                        } else {
                            //新建一个扫描设备的集合
                            bluetoothDeviceList = new ArrayList<>();
                            Log.i("==device==", "搜索设备");
                            if (bluetoothAdapter.isDiscovering()) {
                                bluetoothAdapter.cancelDiscovery();
                            }
                            bluetoothAdapter.startDiscovery();
                        }
                    }
                }
            } else {
                // On denial no scan starts and the list stays as it was.
                MyToast.getInstance().show(getResources().getString(R.string.tip_permission_no));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bluetoothAdapter is null in Wi-Fi mode or without Bluetooth hardware, hence the check.
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isDiscovering()) {
                // Discovery belongs to the adapter, not this activity, so it is stopped here or it
                // would keep running after the screen closes.
                bluetoothAdapter.cancelDiscovery();
            }
        }
        // Pairs with registerReceiver in onViewInit; a receiver left registered would outlive the
        // activity.
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed: it opens ChooseActivity with no type extra and closes this
            // screen instead of using the default back behaviour.
            case KeyEvent.KEYCODE_BACK:
                startActivity(new Intent(this, ChooseActivity.class));
                finish();
                return true;
        }
        // Every other key keeps its normal handling.
        return super.onKeyDown(keyCode, event);
    }
}
