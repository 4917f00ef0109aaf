package com.melmetor.solarenergy.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Checks and joins the controller's Wi-Fi access point through WifiManager.
 */
public class WifiUtil {
    private final WifiManager wifiManager;

    public WifiUtil(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Whether the phone is connected to this SSID now. Android reports the current SSID in
     * quotes, which are left out of the comparison.
     */
    public boolean isConnectedWifi(Context context, String ssid) {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo != null && wifiInfo.getSSID() != null && unquoted(wifiInfo.getSSID()).equals(ssid);
    }

    private static String unquoted(String ssid) {
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Adds the network and switches to it. Type 1 is an open network; any other type is WPA with
     * the password. Returns the network id, or -1 when Android refused the network.
     */
    public int addNetWork(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == 1) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        int networkId = wifiManager.addNetwork(config);
        if (networkId != -1) {
            wifiManager.enableNetwork(networkId, true);
        }
        return networkId;
    }
}
