/*
 * Lists DeviceBean items in the same item_device row layout used for the Bluetooth and Wi-Fi
 * lists, with the same type-driven icon choice and tap forwarding. The row text comes from two
 * string resources, not from the bean, so every row reads the same. The bean is only handed back
 * through IDeviceAdapter on a tap.
 */
package com.melmetor.solarenergy.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melmetor.solarenergy.R;
import com.melmetor.solarenergy.bean.DeviceBean;

public class DeviceAdapter extends BaseQuickAdapter<DeviceBean, BaseViewHolder> {
    private String type;
    private IDeviceAdapter iDeviceAdapter;

    public void setiDeviceAdapter(IDeviceAdapter iDeviceAdapter) {
        this.iDeviceAdapter = iDeviceAdapter;
    }

    public DeviceAdapter(Context mContext, String type) {
        super(R.layout.item_device);
        this.mContext = mContext;
        this.type = type;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final DeviceBean deviceBean) {
        holder.getView(R.id.item_device_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iDeviceAdapter != null) {
                    iDeviceAdapter.onClick(deviceBean);
                }
            }
        });
        // With type "wifi" the device and Bluetooth views are hidden and the Wi-Fi view is shown;
        // with null or an unknown type only the device view shows.
        holder.getView(R.id.item_device_device).setVisibility(("wifi".equals(type) || "bluetooth".equals(type)) ? View.GONE : View.VISIBLE);
        holder.getView(R.id.item_device_wifi).setVisibility("wifi".equals(type) ? View.VISIBLE : View.GONE);
        holder.getView(R.id.item_device_bluetooth).setVisibility(!"bluetooth".equals(type) ? View.GONE : View.VISIBLE);
        holder.setText(R.id.item_device_name, mContext.getString(R.string.device_name));
        holder.setText(R.id.item_device_address, mContext.getString(R.string.device_number));
    }

    public interface IDeviceAdapter {
        void onClick(DeviceBean deviceBean);
    }
}
