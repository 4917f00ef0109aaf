/*
 * Settings screen for a device reached over wifi or bluetooth. onViewInit reads the connection
 * type, bluetooth device and wifi scan result from the launching intent, and these three values
 * are forwarded unchanged to the battery and load settings screens. The language switch stores a
 * preference and recreates the screen. The restore switch, which the confirm dialog turns on,
 * sends one fixed command through TcpClient or BlueToothUtils and sets result code 2 once that
 * sender calls endOrder. Picking wifi or bluetooth opens SearchActivity under request 1, and that
 * result is passed straight back to this screen's caller before it finishes.
 */
package com.melmetor.solarenergy.ui.setting;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melmetor.solarenergy.R;
import com.melmetor.solarenergy.base.BaseActivity;
import com.melmetor.solarenergy.bluetooth.BlueToothUtils;
import com.melmetor.solarenergy.dialog.DialogTipTorF;
import com.melmetor.solarenergy.ui.device.DeviceActivity;
import com.melmetor.solarenergy.ui.search.SearchActivity;
import com.melmetor.solarenergy.ui.setting.battery.BatterySettingActivity;
import com.melmetor.solarenergy.ui.setting.load.LoadSettingActivity;
import com.melmetor.solarenergy.utils.SPUtil;
import com.melmetor.solarenergy.utils.TcpClient;
import com.melmetor.solarenergy.view.ImmerseToolBar;
import com.melmetor.solarenergy.view.MyToast;

public class SettingActivity extends BaseActivity<SettingContract.View, SettingPresenter> implements SettingContract.View {

    @BindView(R.id.toolbar)
    ImmerseToolBar toolbar;
    @BindView(R.id.activity_setting_battery)
    LinearLayout activitySettingBattery;
    @BindView(R.id.activity_setting_load)
    LinearLayout activitySettingLoad;
    @BindView(R.id.activity_setting_language)
    Switch activitySettingLanguage;
    @BindView(R.id.activity_setting_restore)
    Switch activitySettingRestore;
    @BindView(R.id.activity_setting_wifi)
    TextView activitySettingWifi;
    @BindView(R.id.activity_setting_bluetooth)
    TextView activitySettingBluetooth;

    /**
     * Command list handed to the sender. It holds a single hex frame, and the sender is pointed at
     * index 0 before sending.
     */
    private String[] writeOrder;
    /**
     * Created on the first restore click and reused on later clicks, so the listeners below close
     * over this one instance.
     */
    private DialogTipTorF dialogTipTorF;
    private TcpClient tcpClient;
    /**
     * Expected to be "wifi" or "bluetooth". Any other value or null means restore sends nothing,
     * but the value is still forwarded to the child screens.
     */
    private String type;
    /**
     * Both connection targets come from the intent and may be null. This screen only passes them
     * on to the battery and load screens.
     */
    private BluetoothDevice bluetoothDevice;
    private ScanResult scanResult;

    @Override
    protected SettingPresenter bindPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onViewInit() {
        // Extras that are absent come back as null here.
        type=getIntent().getStringExtra("type");
        bluetoothDevice=getIntent().getParcelableExtra("bluetoothDevice");
        scanResult=getIntent().getParcelableExtra("scanResult");

        initToolBar(toolbar);
        mActionBar.reset().setActionbarLeftImage(R.mipmap.icon_back_white).addActionbarLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setActionbarTitle(getResources().getString(R.string.setting));

        // The saved state is applied before the listener is attached, so setting it here does not
        // trigger the recreate below.
        activitySettingLanguage.setChecked(SPUtil.getBoolean(this, "isEN"));
        activitySettingLanguage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtil.put(SettingActivity.this, "isEN", isChecked);
                // recreate() reloads the layout in the new language. The new instance does not keep
                // this result, but DeviceActivity recreates itself on any return from request 1.
                recreate();
                setResult(1,new Intent(SettingActivity.this, DeviceActivity.class));
            }
        });

        activitySettingRestore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only turning the switch on acts. The setChecked(false) in endOrder fires this
                // listener again with false, which does nothing, so resetting the switch never
                // resends the command.
                if (isChecked) {
                    writeOrder = new String[]{"00 01 00 00 00 09 01 10 00 36 00 01 02 40 00"};
                    if ("wifi".equals(type)) {
                        // Listener, order and index are all set on the shared instance before
                        // sendOrder, because sending reads them from there.
                        tcpClient = TcpClient.getInstance();
                        tcpClient.setiStartOrder(new TcpClient.IStartOrder() {
                            @Override
                            public void startOrder() {
                            }

                            @Override
                            public void endOrder() {
                                // Unchecking lets restore be triggered again, and result 2 tells
                                // the caller that a restore happened.
                                MyToast.getInstance().show(getResources().getString(R.string.tip_restored));
                                activitySettingRestore.setChecked(false);
                                setResult(2,new Intent(SettingActivity.this, DeviceActivity.class));
                            }
                        });
                        tcpClient.setOrder(writeOrder);
                        tcpClient.setOrderIndex(0);
                        tcpClient.sendOrder();
                    }else if ("bluetooth".equals(type)) {
                        // Same sequence as the wifi branch, but through static methods on
                        // BlueToothUtils.
                        BlueToothUtils.setiStartOrder(new BlueToothUtils.IStartOrder() {
                            @Override
                            public void startOrder() {
                            }

                            @Override
                            public void endOrder() {
                                MyToast.getInstance().show(getResources().getString(R.string.tip_restored));
                                activitySettingRestore.setChecked(false);
                                setResult(2,new Intent(SettingActivity.this, DeviceActivity.class));
                            }
                        });
                        BlueToothUtils.setOrder(writeOrder);
                        BlueToothUtils.setOrderIndex(0);
                        BlueToothUtils.sendOrder();
                    }
                }
            }
        });
    }

    /**
     * battery and load open plain screens. bluetooth and wifi open SearchActivity for a result.
     * restore_view only shows the confirm dialog and never sends anything itself.
     */
    @OnClick({R.id.activity_setting_battery, R.id.activity_setting_load, R.id.activity_setting_bluetooth, R.id.activity_setting_wifi, R.id.activity_setting_restore_view})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_setting_battery:
                // The same three extras are forwarded so the child screen talks to the same device
                // over the same link.
                startActivity(new Intent(this, BatterySettingActivity.class).putExtra("type",type).putExtra("scanResult",scanResult).putExtra("bluetoothDevice",bluetoothDevice));
                break;
            case R.id.activity_setting_load:
                startActivity(new Intent(this, LoadSettingActivity.class).putExtra("type",type).putExtra("scanResult",scanResult).putExtra("bluetoothDevice",bluetoothDevice));
                break;
            case R.id.activity_setting_bluetooth:
                // Request code 1 is what onActivityResult matches on, so both search launches must
                // keep using it.
                startActivityForResult(new Intent(this, SearchActivity.class).putExtra("type","bluetooth"),1);
                break;
            case R.id.activity_setting_wifi:
                startActivityForResult(new Intent(this, SearchActivity.class).putExtra("type","wifi"),1);
                break;
            case R.id.activity_setting_restore_view:
                if (dialogTipTorF == null) {
                    dialogTipTorF = DialogTipTorF.getNewInstance("", getResources().getString(R.string.tip_reset), getResources().getString(R.string.tip_save_n), getResources().getString(R.string.tip_save_y)).setiDialogTipTorF(new DialogTipTorF.IDialogTipTorF() {
                        @Override
                        public void leftListener() {
                            dialogTipTorF.dismiss();
                        }

                        @Override
                        public void rightListener() {
                            // Checking the switch fires its change listener, which is what
                            // actually sends the restore command.
                            activitySettingRestore.setChecked(true);
                            dialogTipTorF.dismiss();
                        }
                    });
                }
                // Showing a DialogFragment that is already added throws, so repeated taps while it
                // is open are ignored.
                if (!dialogTipTorF.isAdded()) {
                    dialogTipTorF.show(getSupportFragmentManager(), null);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from request 1, including a cancel, is passed up with its code and data, and
        // then this screen closes. For example, a search that returns code 3 makes this screen
        // return 3 to its own caller.
        if (requestCode==1){
            setResult(resultCode,data);
            finish();
        }
    }

}
