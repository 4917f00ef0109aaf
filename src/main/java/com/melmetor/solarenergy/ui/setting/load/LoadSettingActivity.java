/*
 * Lets the user view and change a solar controller's load output mode and its settings, reading
 * and writing device registers as Modbus TCP frames over a TCP client or Bluetooth, picked by the
 * "type" intent extra. onViewInit reads the extras, sets up the toolbar with a back button and a
 * save button, hooks pull-to-refresh to getData, then calls getData once. getData first shows
 * values cached in SPUtil, then sends the nine read frames in order; the transport's endOrder
 * callback hands the collected results to showData. showData fills the fields and sets LoadType,
 * which updataSwitch turns into checked switches and visible sections. On confirm, the save dialog
 * builds writeOrder from LoadType and the current fields and sends it through the same transport.
 */
package com.melmetor.solarenergy.ui.setting.load;

import android.bluetooth.BluetoothDevice;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmetor.solarenergy.R;
import com.melmetor.solarenergy.base.BaseActivity;
import com.melmetor.solarenergy.bean.OrderBean;
import com.melmetor.solarenergy.bean.TimeingBean;
import com.melmetor.solarenergy.bluetooth.BlueToothUtils;
import com.melmetor.solarenergy.dialog.DialogHourMinute;
import com.melmetor.solarenergy.dialog.DialogTipTorF;
import com.melmetor.solarenergy.utils.SPUtil;
import com.melmetor.solarenergy.utils.TcpClient;
import com.melmetor.solarenergy.view.ImmerseToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * TcpClient comes from getInstance and BlueToothUtils is used through static calls, so every read
 * or write sets up a shared transport in the same order: set the frame list, reset the index to 0,
 * then call sendOrder.
 */
public class LoadSettingActivity extends BaseActivity<LoadSettingContract.View, LoadSettingPresenter> implements LoadSettingContract.View {
    @Override
    protected LoadSettingPresenter bindPresenter() {
        return new LoadSettingPresenter(this);
    }

    @BindView(R.id.toolbar)
    ImmerseToolBar toolbar;
    @BindView(R.id.activity_setting_load_refresh)
    SwipeRefreshLayout activitySettingLoadRefresh;
    @BindView(R.id.activity_setting_load_normal_mode)
    Switch activitySettingLoadNormalMode;
    @BindView(R.id.activity_setting_load_light_control_switch)
    Switch activitySettingLoadLightControlSwitch;
    @BindView(R.id.activity_setting_load_light_control_double_time_switch)
    Switch activitySettingLoadLightControlDoubleTimeSwitch;
    @BindView(R.id.activity_setting_load_timing_switch)
    Switch activitySettingLoadTimingSwitch;
    @BindView(R.id.activity_setting_load_load_mode)
    Switch activitySettingLoadLoadMode;
    @BindView(R.id.activity_setting_load_starting_voltage)
    EditText activitySettingLoadStartingVoltage;
    @BindView(R.id.activity_setting_load_close_voltage)
    EditText activitySettingLoadCloseVoltage;
    @BindView(R.id.activity_setting_load_timeing_start_1)
    TextView activitySettingLoadTimeingStart1;
    @BindView(R.id.activity_setting_load_timeing_stop_1)
    TextView activitySettingLoadTimeingStop1;
    @BindView(R.id.activity_setting_load_timeing_start_2)
    TextView activitySettingLoadTimeingStart2;
    @BindView(R.id.activity_setting_load_timeing_stop_2)
    TextView activitySettingLoadTimeingStop2;
    @BindView(R.id.activity_setting_load_starting_voltage_2)
    EditText activitySettingLoadStartingVoltage2;
    @BindView(R.id.activity_setting_load_delayed_1)
    EditText activitySettingLoadDelayed1;
    @BindView(R.id.activity_setting_load_close_voltage_2)
    EditText activitySettingLoadCloseVoltage2;
    @BindView(R.id.activity_setting_load_delayed_2)
    EditText activitySettingLoadDelayed2;
    @BindView(R.id.activity_setting_load_light_control_layout)
    LinearLayout activitySettingLoadLightControlLayout;
    @BindView(R.id.activity_setting_load_light_control_double_time_layout)
    LinearLayout activitySettingLoadLightControlDoubleTimeLayout;
    @BindView(R.id.activity_setting_load_timing_layout)
    LinearLayout activitySettingLoadTimingLayout;


    private View HeaderView, FooterView;

    private DialogHourMinute dialogHourMinute;
    private DialogTipTorF dialogTipTorF;
    /**
     * Only "wifi" and "bluetooth" cause anything to be sent; any other value, including null,
     * makes getData just stop the refresh spinner, and makes save dismiss the dialog without
     * sending.
     */
    private String type;
    private BluetoothDevice bluetoothDevice;
    private ScanResult scanResult;
    private TcpClient tcpClient;
    private TimeingBean timeingBean;
    private List<TimeingBean> timeingBeanList;

    // Modbus TCP read requests (function 03) for the load registers 0x27-0x2F
    String[] order = {"000100000006010300270001",
            "0001000000060103002E0001",
            "000100000006010300280001",
            "0001000000060103002F0001",
            "000100000006010300290001",
            "0001000000060103002A0001",
            "0001000000060103002B0001",
            "0001000000060103002C0001",
            "0001000000060103002D0001"};
    /**
     * Current load mode, matching the loadTypeNames index: 0 normal, 1 light control plus two
     * timed periods, 2 light control only, 3 timer. Set from register 0x27 in showData or by the
     * mode clicks, and read by updataSwitch and the save handler.
     */
    private int LoadType;



    @Override
    protected int bindLayout() {
        return R.layout.activity_setting_load;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onViewInit() {
        type = getIntent().getStringExtra("type");
        bluetoothDevice = getIntent().getParcelableExtra("bluetoothDevice");
        scanResult = getIntent().getParcelableExtra("scanResult");


        initToolBar(toolbar);
        mActionBar.reset()
                .setActionbarLeftImage(R.mipmap.icon_back_white)
                .addActionbarLeftImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setActionbarTitle(getResources().getString(R.string.setting_load_setup))
                .setActionbarRightImage(R.mipmap.icon_save
                ).addActionbarRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogTipTorF == null) {
                    // The dialog is built once and reused on later taps; replace turns a literal
                    // backslash-n in the string resource into a real line break.
                    dialogTipTorF = DialogTipTorF.getNewInstance("", getResources().getString(R.string.tip_save).replace("\\n", "\n"), getResources().getString(R.string.tip_save_n),
                            getResources().getString(R.string.tip_save_y)).setiDialogTipTorF(new DialogTipTorF.IDialogTipTorF() {
                        @Override
                        public void leftListener() {
                            dialogTipTorF.dismiss();
                        }

                        @Override
                        public void rightListener() {

                            // Each write frame is a Modbus TCP function 0x10 request: transaction
                            // 0001, protocol 0000, length 0009 (unit 1 + function 1 + address 2 +
                            // quantity 2 + byte count 1 + data 2 bytes), unit 01, then the
                            // register address, quantity 0001, byte count 02, and the encoded
                            // value. A LoadType outside 0–3 leaves writeOrder as it was.
                            switch (LoadType) {
                                case 0:
                                    // Normal mode writes only the mode register 0x27.
                                    writeOrder = new String[]{"00 01 00 00 00 09 01 10 00 27 00 01 02 " + BlueToothUtils.loadtype(LoadType)};
                                    break;
                                case 1:
                                    // Two-period mode takes its voltages from the second field
                                    // pair into the same registers, 0x2E and 0x2F, that mode 2
                                    // uses, and writes the two delays to 0x28 and 0x29 through
                                    // encodeHEXTempco.
                                    writeOrder = new String[]{"00 01 00 00 00 09 01 10 00 27 00 01 02 " + BlueToothUtils.loadtype(LoadType),
                                            "00 01 00 00 00 09 01 10 00 2E 00 01 02 " + BlueToothUtils.encodeHEX(activitySettingLoadStartingVoltage2),
                                            "00 01 00 00 00 09 01 10 00 28 00 01 02 " + BlueToothUtils.encodeHEXTempco(activitySettingLoadDelayed1),
                                            "00 01 00 00 00 09 01 10 00 2F 00 01 02 " + BlueToothUtils.encodeHEX(activitySettingLoadCloseVoltage2),
                                            "00 01 00 00 00 09 01 10 00 29 00 01 02 " + BlueToothUtils.encodeHEXTempco(activitySettingLoadDelayed2)};
                                    break;
                                case 2:
                                    // Light-only mode writes the first voltage field pair to 0x2E
                                    // and 0x2F and no delays.
                                    writeOrder = new String[]{"00 01 00 00 00 09 01 10 00 27 00 01 02 " + BlueToothUtils.loadtype(LoadType),
                                            "00 01 00 00 00 09 01 10 00 2E 00 01 02 " + BlueToothUtils.encodeHEX(activitySettingLoadStartingVoltage),
                                            "00 01 00 00 00 09 01 10 00 2F 00 01 02 " + BlueToothUtils.encodeHEX(activitySettingLoadCloseVoltage),
                                    };
                                    break;
                                case 3:
                                    // Timer mode writes the four time texts, as set by the
                                    // hour-minute pickers, to registers 0x2A–0x2D.
                                    writeOrder = new String[]{"00 01 00 00 00 09 01 10 00 27 00 01 02 " + BlueToothUtils.loadtype(LoadType),
                                            "00 01 00 00 00 09 01 10 00 2A 00 01 02 " + BlueToothUtils.encodeHEXHourMinute(activitySettingLoadTimeingStart1),
                                            "00 01 00 00 00 09 01 10 00 2B 00 01 02 " + BlueToothUtils.encodeHEXHourMinute(activitySettingLoadTimeingStop1),
                                            "00 01 00 00 00 09 01 10 00 2C 00 01 02 " + BlueToothUtils.encodeHEXHourMinute(activitySettingLoadTimeingStart2),
                                            "00 01 00 00 00 09 01 10 00 2D 00 01 02 " + BlueToothUtils.encodeHEXHourMinute(activitySettingLoadTimeingStop2),
                                    };


                                    break;

                            }
                            // The frames go out from index 0, the same way as a read; the dialog
                            // is dismissed right after sendOrder returns, whatever the outcome.
                            if ("wifi".equals(type)) {
                                tcpClient = TcpClient.getInstance();
                                tcpClient.setOrder(writeOrder);
                                tcpClient.setOrderIndex(0);
                                tcpClient.sendOrder();
                            } else if ("bluetooth".equals(type)) {
                                BlueToothUtils.setOrder(writeOrder);
                                BlueToothUtils.setOrderIndex(0);
                                BlueToothUtils.sendOrder();
                            }
                            dialogTipTorF.dismiss();
                        }
                    });
                }

                // The isAdded check stops the reused fragment from being shown a second time while
                // it is already open.
                if (!dialogTipTorF.isAdded()) {
                    dialogTipTorF.show(getSupportFragmentManager(), null);

                }

            }
        });

        // Pull-to-refresh runs the full read again; the spinner is cleared in showData or in the
        // no-transport branch of getData.
        activitySettingLoadRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        getData();
    }

    @Override
    public void getData() {

        // Cached values are stored in SPUtil with the read frame string as the key. A nonzero
        // start-voltage entry (order[1], register 0x2E) is taken to mean a cache exists, and all
        // nine entries are shown before the device replies. If it is zero, the screen waits for
        // the device.
        if (SPUtil.getInt(this, order[1]) != 0) {
            List<OrderBean> orderBeans = new ArrayList<>();
            for (int i = 0; i < order.length; i++) {
                OrderBean orderBean = new OrderBean();
                orderBean.setOrder(order[i]);
                orderBean.setOrderValue(SPUtil.getInt(this, order[i]));
                orderBeans.add(orderBean);
            }
            showData(orderBeans);
        }
        if ("wifi".equals(type)) {
            tcpClient = TcpClient.getInstance();
            // startOrder restarts the full read from index 0, and endOrder passes the transport's
            // collected results to showData; TcpClient decides when each one runs.
            tcpClient.setiStartOrder(new TcpClient.IStartOrder() {
                @Override
                public void startOrder() {
                    tcpClient.setOrder(order);
                    tcpClient.setOrderIndex(0);
                    tcpClient.sendOrder();
                }

                @Override
                public void endOrder() {
                    showData(tcpClient.getOrderBeanList());
                }
            });
            // The first read is sent right away; it does not wait for startOrder.
            tcpClient.setOrder(order);
            tcpClient.setOrderIndex(0);
            tcpClient.sendOrder();

        } else if ("bluetooth".equals(type)) {
            BlueToothUtils.setiStartOrder(new BlueToothUtils.IStartOrder() {
                @Override
                public void startOrder() {
                    BlueToothUtils.setOrder(order);
                    BlueToothUtils.setOrderIndex(0);
                    BlueToothUtils.sendOrder();
                }

                @Override
                public void endOrder() {
                    showData(BlueToothUtils.getOrderBeanList());
                }
            });
            // Same sequence as the TCP branch, with the callbacks registered on BlueToothUtils
            // before the first send.
            BlueToothUtils.setOrder(order);
            BlueToothUtils.setOrderIndex(0);
            BlueToothUtils.sendOrder();

        } else {
            // With no transport there is nothing to wait for, so the spinner is stopped here.
            activitySettingLoadRefresh.setRefreshing(false);
        }
    }

    /**
     * Matches each bean to a register by comparing its frame string with the entries of order;
     * beans whose frame is not in order are skipped. The work runs through runOnUiThread, so it
     * can be called from the transport callbacks on any thread.
     */
    private void showData(List<OrderBean> orderBeanList) {
        timeingBeanList = new ArrayList<>();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (OrderBean orderBean : orderBeanList) {
                    int value = orderBean.getOrderValue();
                    if (orderBean.getOrder().equals(order[0])) {
                        // Setting LoadType from register 0x27 also updates the switches right
                        // away, so the mode shown matches the device.
                        LoadType = value;
                        updataSwitch();
                    }
                    if (orderBean.getOrder().equals(order[1])) {

                        // Voltages are stored in hundredths: a raw 1250 is shown as "12.5". Both
                        // field pairs get the value because modes 1 and 2 share register 0x2E, and
                        // the same is done for 0x2F below.
                        activitySettingLoadStartingVoltage.setText(String.valueOf((double) value / 100));
                        activitySettingLoadStartingVoltage2.setText(String.valueOf((double) value / 100));
                    }
                    if (orderBean.getOrder().equals(order[2])) {

                        // Delays are shown unscaled, only turned into a double: a raw 5 is shown
                        // as "5.0".
                        activitySettingLoadDelayed1.setText(String.valueOf((double) value));
                    }
                    if (orderBean.getOrder().equals(order[3])) {

                        activitySettingLoadCloseVoltage.setText(String.valueOf((double) value / 100));
                        activitySettingLoadCloseVoltage2.setText(String.valueOf((double) value / 100));
                    }
                    if (orderBean.getOrder().equals(order[4])) {

                        activitySettingLoadDelayed2.setText(String.valueOf((double) value));
                    }
                    if (orderBean.getOrder().equals(order[5])) {

                        // Time registers are shown as the raw value divided by 100: a raw 1830 is
                        // shown as "18.3".
                        activitySettingLoadTimeingStart1.setText(String.valueOf((double) value / 100));
                    }
                    if (orderBean.getOrder().equals(order[6])) {

                        activitySettingLoadTimeingStop1.setText(String.valueOf((double) value / 100));
                    }
                    if (orderBean.getOrder().equals(order[7])) {

                        activitySettingLoadTimeingStart2.setText(String.valueOf((double) value / 100));
                    }
                    if (orderBean.getOrder().equals(order[8])) {

                        activitySettingLoadTimeingStop2.setText(String.valueOf((double) value / 100));
                        // The spinner is stopped only when the entry for register 0x2D is handled,
                        // so a result list without it leaves the spinner running.
                        activitySettingLoadRefresh.setRefreshing(false);
                    }

                }
            }
        });

    }

    /**
     * Exactly one mode switch ends up checked, and only that mode's section is visible. For
     * example, LoadType 3 checks the timer switch and the load-mode switch, shows the timing
     * layout, and hides the two light-control layouts. In normal mode (0) the whole refresh layout
     * is hidden.
     */
    private void updataSwitch() {
        activitySettingLoadNormalMode.setChecked(LoadType == 0);
        activitySettingLoadLoadMode.setChecked(LoadType != 0);

        activitySettingLoadLightControlSwitch.setChecked(LoadType == 2);
        activitySettingLoadLightControlLayout.setVisibility(LoadType == 2 ? View.VISIBLE : View.GONE);
        activitySettingLoadLightControlDoubleTimeSwitch.setChecked(LoadType == 1);
        activitySettingLoadLightControlDoubleTimeLayout.setVisibility(LoadType == 1 ? View.VISIBLE : View.GONE);
        activitySettingLoadTimingSwitch.setChecked(LoadType == 3);
        activitySettingLoadTimingLayout.setVisibility(LoadType == 3 ? View.VISIBLE : View.GONE);
        activitySettingLoadRefresh.setVisibility(LoadType == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Display labels indexed by LoadType, in the same order the switches in updataSwitch and the
     * save cases use.
     */
    String[] loadTypeNames = new String[]{"普通", "光控+双时段", "纯光控", "定时"};
    /**
     * Filled by the save handler and kept between saves.
     */
    String[] writeOrder;

    @OnClick({R.id.activity_setting_load_normal_mode_view, R.id.activity_setting_load_load_mode_view, R.id.activity_setting_load_light_control_switch_view, R.id.activity_setting_load_timing_switch_view,
            R.id.activity_setting_load_light_control_double_time_switch_view, R.id.activity_setting_load_timeing_start_1,
            R.id.activity_setting_load_timeing_stop_1, R.id.activity_setting_load_timeing_start_2, R.id.activity_setting_load_timeing_stop_2})
    public void onClick(View view) {
        // The mode clicks only change LoadType and the UI; nothing goes to the device until the
        // save dialog is confirmed.
        switch (view.getId()) {
            case R.id.activity_setting_load_normal_mode_view:
                LoadType = 0;
                updataSwitch();
                break;
            case R.id.activity_setting_load_light_control_switch_view:
                LoadType = 2;
                updataSwitch();
                break;
            case R.id.activity_setting_load_light_control_double_time_switch_view:
                LoadType = 1;
                updataSwitch();
                break;
            // Choosing the general load-mode row picks light-only mode (2), the same result as
            // tapping the light-control row.
            case R.id.activity_setting_load_load_mode_view:
                LoadType = 2;
                updataSwitch();
                break;
            case R.id.activity_setting_load_timing_switch_view:
                LoadType = 3;
                updataSwitch();
                break;

            case R.id.activity_setting_load_timeing_start_1:
                // Each time field opens a new hour-minute picker, prefilled with the field's
                // current text; the chosen time is written back to that field, and the timer-mode
                // save later encodes it with encodeHEXHourMinute.
                dialogHourMinute = DialogHourMinute.getNewInstance().setiDialogYearMonth(new DialogHourMinute.IDialogYearMonth() {
                    @Override
                    public void onClick(String time) {
                        activitySettingLoadTimeingStart1.setText(time);

                    }
                });
                dialogHourMinute.setTime(activitySettingLoadTimeingStart1.getText().toString());
                dialogHourMinute.show(getSupportFragmentManager(), null);
                break;
            case R.id.activity_setting_load_timeing_stop_1:
                dialogHourMinute = DialogHourMinute.getNewInstance().setiDialogYearMonth(new DialogHourMinute.IDialogYearMonth() {
                    @Override
                    public void onClick(String time) {
                        activitySettingLoadTimeingStop1.setText(time);
                    }
                });
                dialogHourMinute.setTime(activitySettingLoadTimeingStop1.getText().toString());
                dialogHourMinute.show(getSupportFragmentManager(), null);
                break;
            case R.id.activity_setting_load_timeing_start_2:
                dialogHourMinute = DialogHourMinute.getNewInstance().setiDialogYearMonth(new DialogHourMinute.IDialogYearMonth() {
                    @Override
                    public void onClick(String time) {
                        activitySettingLoadTimeingStart2.setText(time);
                    }
                });
                dialogHourMinute.setTime(activitySettingLoadTimeingStart2.getText().toString());
                dialogHourMinute.show(getSupportFragmentManager(), null);
                break;
            case R.id.activity_setting_load_timeing_stop_2:
                dialogHourMinute = DialogHourMinute.getNewInstance().setiDialogYearMonth(new DialogHourMinute.IDialogYearMonth() {
                    @Override
                    public void onClick(String time) {
                        activitySettingLoadTimeingStop2.setText(time);
                    }
                });
                dialogHourMinute.setTime(activitySettingLoadTimeingStop2.getText().toString());
                dialogHourMinute.show(getSupportFragmentManager(), null);
                break;
            default:
                break;
        }
    }
}
