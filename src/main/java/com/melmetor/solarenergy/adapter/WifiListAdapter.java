/*
 * Fills the shared item_device row layout with Wi-Fi scan results, showing each network's SSID as
 * the name and its BSSID as the address. The type string chooses the visible icon, and a tap on a
 * row hands its ScanResult to the registered IWifiListAdapter.
 */
package com.melmetor.solarenergy.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melmetor.solarenergy.R;

public class WifiListAdapter extends BaseQuickAdapter<ScanResult, BaseViewHolder> {
    private String type;
    private IWifiListAdapter iWifiListAdapter;

    public void setiWifiListAdapter(IWifiListAdapter iWifiListAdapter) {
        this.iWifiListAdapter = iWifiListAdapter;
    }

    public WifiListAdapter(Context mContext, String type) {
        super(R.layout.item_device);
        this.mContext = mContext;
        this.type = type;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final ScanResult scanResult) {
        // Set on each bind, so the callback gets the scan result in the row now, not one from
        // before the row was recycled.
        holder.getView(R.id.item_device_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iWifiListAdapter != null) {
                    iWifiListAdapter.onClick(scanResult);
                }
            }
        });
        // Only one of the three icon views is visible: "wifi" shows the Wi-Fi one, "bluetooth" the
        // Bluetooth one, and anything else the generic device view.
        holder.getView(R.id.item_device_device).setVisibility(("wifi".equals(type) || "bluetooth".equals(type)) ? View.GONE : View.VISIBLE);
        holder.getView(R.id.item_device_wifi).setVisibility("wifi".equals(type) ? View.VISIBLE : View.GONE);
        holder.getView(R.id.item_device_bluetooth).setVisibility(!"bluetooth".equals(type) ? View.GONE : View.VISIBLE);
        holder.setText(R.id.item_device_name, scanResult.SSID);
        holder.setText(R.id.item_device_address, scanResult.BSSID);
    }

    public interface IWifiListAdapter {
        void onClick(ScanResult scanResult);
    }
}
