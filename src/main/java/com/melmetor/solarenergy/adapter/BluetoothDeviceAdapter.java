/*
 * Binds scanned Bluetooth devices into the shared item_device row layout and shows each device's
 * name and address. The type string picks which icon view is visible, and a tap on a row's root
 * goes to whichever IDeviceAdapter was registered.
 */
package com.melmetor.solarenergy.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melmetor.solarenergy.R;

public class BluetoothDeviceAdapter extends BaseQuickAdapter<BluetoothDevice, BaseViewHolder> {
    /**
     * Compared by value against "wifi" and "bluetooth"; any other value, null included, shows the
     * generic device view.
     */
    private String type;
    private IDeviceAdapter iDeviceAdapter;

    public void setiDeviceAdapter(IDeviceAdapter iDeviceAdapter) {
        this.iDeviceAdapter = iDeviceAdapter;
    }

    public BluetoothDeviceAdapter(Context mContext, String type) {
        super(R.layout.item_device);
        this.mContext = mContext;
        this.type = type;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final BluetoothDevice bluetoothDevice) {
        // Rows are recycled, so the listener is replaced on every bind to capture the device shown
        // now; while no callback is set, taps are ignored.
        holder.getView(R.id.item_device_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iDeviceAdapter != null) {
                    iDeviceAdapter.onClick(bluetoothDevice);
                }
            }
        });
        holder.getView(R.id.item_device_device).setVisibility(("wifi".equals(type) || "bluetooth".equals(type)) ? View.GONE : View.VISIBLE);
        holder.getView(R.id.item_device_wifi).setVisibility("wifi".equals(type) ? View.VISIBLE : View.GONE);
        holder.getView(R.id.item_device_bluetooth).setVisibility(!"bluetooth".equals(type) ? View.GONE : View.VISIBLE);
        holder.setText(R.id.item_device_name, bluetoothDevice.getName());
        holder.setText(R.id.item_device_address, bluetoothDevice.getAddress());
    }

    public interface IDeviceAdapter {
        void onClick(BluetoothDevice bluetoothDevice);
    }
}
