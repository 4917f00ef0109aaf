/*
 * Shows one device reached over Wi-Fi or Bluetooth, as the "type" extra says, with a toolbar and a
 * paged area switched by two tab labels. onViewInit reads the intent extras, builds the toolbar,
 * and hands the scan result and Bluetooth device to a ParameterFragment through its arguments
 * bundle. The settings button opens SettingActivity only once the matching transport holds a
 * non-empty order list, and the activity recreates itself when that screen returns. Both back
 * paths start SearchActivity with the same type and finish this activity.
 */
package com.melmetor.solarenergy.ui.device;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.melmetor.solarenergy.R;
import com.melmetor.solarenergy.adapter.MyPagerAdapter;
import com.melmetor.solarenergy.base.BaseActivity;
import com.melmetor.solarenergy.bluetooth.BlueToothUtils;
import com.melmetor.solarenergy.ui.device.history.HistoryFragment;
import com.melmetor.solarenergy.ui.device.parameter.ParameterFragment;
import com.melmetor.solarenergy.ui.search.SearchActivity;
import com.melmetor.solarenergy.ui.setting.SettingActivity;
import com.melmetor.solarenergy.utils.SPUtil;
import com.melmetor.solarenergy.utils.TcpClient;
import com.melmetor.solarenergy.view.ImmerseToolBar;
import com.melmetor.solarenergy.view.MyToast;

import java.util.ArrayList;
import java.util.List;

public class DeviceActivity extends BaseActivity<DeviceContract.View, DevicePresenter> implements DeviceContract.View {

    @BindView(R.id.toolbar)
    ImmerseToolBar toolbar;
    @BindView(R.id.activity_device_viewpager)
    ViewPager activityDeviceViewpager;
    @BindView(R.id.activity_device_parameter)
    TextView activityDeviceParameter;
    @BindView(R.id.activity_device_history)
    TextView activityDeviceHistory;
    /**
     * Arguments for the parameter page; it carries both transport handles, and either of them may
     * be null.
     */
    private Bundle mBundle;
    private ParameterFragment parameterFragment;
    private List<Fragment> fragmentList;
    private MyPagerAdapter myPagerAdapter;
    private HistoryFragment historyFragment;
    /**
     * Scan result and Bluetooth device come from the launching intent; either may be null, which
     * decides the toolbar title below.
     */
    private ScanResult scanResult;
    private BluetoothDevice bluetoothDevice;
    /**
     * Compared against "wifi" and "bluetooth" in the settings listener; any other value skips the
     * readiness check but is still forwarded unchanged to SearchActivity and SettingActivity.
     */
    private String type;
    private boolean isEN;

    @Override
    protected int bindLayout() {
        return R.layout.activity_device;
    }

    @Override
    protected DevicePresenter bindPresenter() {
        return new DevicePresenter(this);
    }


    @Override
    protected void onViewInit() {
        isEN = SPUtil.getBoolean(DeviceActivity.this, "isEN");
        // Extras are read before the toolbar is built because the listeners and the title below
        // depend on type and the two handles.
        type = getIntent().getStringExtra("type");
        bluetoothDevice = getIntent().getParcelableExtra("bluetoothDevice");
        scanResult = getIntent().getParcelableExtra("scanResult");
        initToolBar(toolbar);

        // mActionBar is used only after initToolBar(toolbar) above; each setter returns the bar so
        // the calls chain.
        mActionBar.reset()
                .setActionbarLeftImage(R.mipmap.icon_back_white)
                .addActionbarLeftImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The back arrow starts the search screen for the same transport instead
                        // of just popping, then finishes so this activity leaves the back stack.
                        startActivity(new Intent(DeviceActivity.this, SearchActivity.class).putExtra("type", type));
                        finish();
                    }
                })
                .setActionbarRightImage(R.mipmap.icon_setting)
                .addActionbarRightImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("wifi".equals(type)) {
                            // The null check comes first so size() is never called on null; a null
                            // or empty list shows the tip_wait message and leaves settings closed.
                            if (TcpClient.getInstance().getOrderBeanList() == null || TcpClient.getInstance().getOrderBeanList().size() == 0) {
                                MyToast.getInstance().show(getResources().getString(R.string.tip_wait));
                                return;
                            }
                        } else if ("bluetooth".equals(type)) {
                            if (BlueToothUtils.getOrderBeanList() == null || BlueToothUtils.getOrderBeanList().size() == 0) {
                                MyToast.getInstance().show(getResources().getString(R.string.tip_wait));
                                return;
                            }
                        }
                        // Request code 1 is the value onActivityResult matches to rebuild this
                        // screen; settings receives the same type and handles this activity was
                        // given.
                        startActivityForResult(new Intent(DeviceActivity.this, SettingActivity.class).putExtra("type", type).putExtra("scanResult", scanResult).putExtra("bluetoothDevice", bluetoothDevice), 1);
                    }
                });
        // The title prefers the Bluetooth device name, then the Wi-Fi SSID, then the generic
        // device_name string when neither extra was supplied.
        if (bluetoothDevice != null) {
            mActionBar.setActionbarTitle(bluetoothDevice.getName());
        } else if (scanResult != null) {
            mActionBar.setActionbarTitle(scanResult.SSID);
        } else {
            mActionBar.setActionbarTitle(getResources().getString(R.string.device_name));
        }
        // The list gets one fragment here, the ParameterFragment at index 0, and MyPagerAdapter
        // pages over that list.
        fragmentList = new ArrayList<>();
        parameterFragment = new ParameterFragment();
        mBundle = new Bundle();
        mBundle.putParcelable("scanResult", scanResult);
        mBundle.putParcelable("bluetoothDevice", bluetoothDevice);
        parameterFragment.setArguments(mBundle);
        fragmentList.add(parameterFragment);
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);
        activityDeviceViewpager.setAdapter(myPagerAdapter);
        activityDeviceViewpager.setCurrentItem(0);
        activityDeviceViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each tab label gets the highlight drawable only when its index is selected and
                // the plain colour otherwise; selecting 1, for example, highlights the history
                // label and resets the parameter label.
                activityDeviceParameter.setBackgroundResource(position == 0 ? R.drawable.shape_ff377cc6_4 : R.color.c_ff1b466e);
                activityDeviceHistory.setBackgroundResource(position == 1 ? R.drawable.shape_ff377cc6_4 : R.color.c_ff1b466e);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The two labels map to page indices 0 and 1, the same indices onPageSelected uses for
     * highlighting.
     */
    @OnClick({R.id.activity_device_parameter, R.id.activity_device_history})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_device_parameter:
                activityDeviceViewpager.setCurrentItem(0);
                break;
            case R.id.activity_device_history:
                activityDeviceViewpager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from SettingActivity, whatever its resultCode, recreates the activity so
        // onViewInit runs again from the intent extras; other request codes only reach super.
        if (requestCode == 1) {
            recreate();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Hardware back is consumed by returning true and does the same as the toolbar back
            // arrow; other keys fall through to the default handling.
            case KeyEvent.KEYCODE_BACK:
                startActivity(new Intent(DeviceActivity.this, SearchActivity.class).putExtra("type", type));
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
