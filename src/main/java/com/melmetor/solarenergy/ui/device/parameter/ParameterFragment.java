/*
 * Shows live readings from a solar charge controller that is reached either over Bluetooth or over
 * a TCP link on a Wi-Fi network, whichever the arguments supply, with Bluetooth taking precedence.
 * A fixed array of query frames is sent from index 0; the transport's endOrder callback hands back
 * a list of OrderBean replies, and showData matches each reply's order string to an array index to
 * pick the view it fills. Cached values keyed by the same strings are shown first, a
 * pull-to-refresh or a 30-second timer restarts the sweep, and tapping the load switch sends a
 * write frame and then re-reads the load status.
 */
package com.melmetor.solarenergy.ui.device.parameter;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.melmetor.solarenergy.R;
import com.melmetor.solarenergy.base.BaseFragment;
import com.melmetor.solarenergy.bean.OrderBean;
import com.melmetor.solarenergy.bluetooth.BlueToothUtils;
import com.melmetor.solarenergy.utils.SPUtil;
import com.melmetor.solarenergy.utils.TcpClient;
import com.melmetor.solarenergy.utils.WifiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ParameterFragment extends BaseFragment<ParameterFragmentContract.View, ParameterFragmentPresenter> implements ParameterFragmentContract.View {

    @BindView(R.id.fragment_parameter_solar_energy_voltage)
    TextView fragmentParameterSolarEnergyVoltage;
    @BindView(R.id.fragment_parameter_solar_energy_status)
    TextView fragmentParameterSolarEnergyStatus;
    @BindView(R.id.fragment_parameter_solar_energy_electricity)
    TextView fragmentParameterSolarEnergyElectricity;
    @BindView(R.id.fragment_parameter_battery_electricity)
    TextView fragmentParameterBatteryElectricity;
    @BindView(R.id.fragment_parameter_battery_voltage)
    TextView fragmentParameterBatteryVoltage;
    @BindView(R.id.fragment_parameter_battery_temperature)
    TextView fragmentParameterBatteryTemperature;
    @BindView(R.id.fragment_parameter_battery_quantity)
    TextView fragmentParameterBatteryQuantity;
    @BindView(R.id.fragment_parameter_charging_state_text)
    TextView fragmentParameterChargingStateText;
    @BindView(R.id.fragment_parameter_charging_state_image)
    ImageView fragmentParameterChargingStateImage;
    @BindView(R.id.fragment_parameter_load_status_switch)
    Switch fragmentParameterLoadStatusSwitch;
    @BindView(R.id.fragment_parameter_load_status_text)
    TextView fragmentParameterLoadStatusText;
    @BindView(R.id.fragment_parameter_load_voltage)
    TextView fragmentParameterLoadVoltage;
    @BindView(R.id.fragment_parameter_load_electricity)
    TextView fragmentParameterLoadElectricity;
    @BindView(R.id.fragment_parameter_total_power_generation)
    TextView fragmentParameterTotalPowerGeneration;
    @BindView(R.id.fragment_parameter_power_generation_of_the_day)
    TextView fragmentParameterPowerGenerationOfTheDay;
    @BindView(R.id.fragment_parameter_total_electricity_consumption)
    TextView fragmentParameterTotalElectricityConsumption;
    @BindView(R.id.fragment_parameter_electricity_consumption_of_the_day)
    TextView fragmentParameterElectricityConsumptionOfTheDay;
    @BindView(R.id.fragment_parameter_refresh)
    SwipeRefreshLayout fragmentParameterRefresh;
    @BindView(R.id.fragment_parameter_load_status_switch_view)
    View fragmentParameterLoadStatusSwitchView;
    /**
     * Exactly one transport is used: Bluetooth when this is set, otherwise the Wi-Fi path when
     * scanResult is set.
     */
    private BluetoothDevice bluetoothDevice;
    private ScanResult scanResult;

    /**
     * Shared with the broadcast receiver, which only reconnects once getData or refreshData has
     * assigned it.
     */
    private List<WifiConfiguration> wifiConfigurationList;
    private WifiManager wifiManager;
    private WifiInfo wifiInfo;
    private int networkId;
    private TcpClient tcpClient;
    /**
     * Holds the single frame for a load-switch write or for the status re-read that follows it.
     */
    private String[] writeOrder;

    int orderIndex = 0;
    /**
     * Query frames sent in this order; each string is both the key of its cached value in SPUtil
     * and the tag showData matches replies on, so an entry's position decides which view it fills.
     */
    String[] order = new String[]{"0001000000060103000B0001", "000100000006010300010001",
            "000100000006010300020001", "000100000006010300040001", "000100000006010300060001",
            "000100000006010300050001", "000100000006010300070001", "0001000000060103000A0001",
            "000100000006010300270001", "000100000006010300080001", "000100000006010300360001",
            "000100000006010300100001", "0001000000060103000D0001", "000100000006010300140001",
            "000100000006010300110001",};

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // A missing key leaves the field null, which decides the transport used in getData and
        // refreshData.
        bluetoothDevice = bundle.getParcelable("bluetoothDevice");
        scanResult = bundle.getParcelable("scanResult");
    }

    @Override
    protected ParameterFragmentPresenter bindPresenter() {
        return new ParameterFragmentPresenter(this);
    }

    @Override
    protected void onViewInit() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        // Wi-Fi state and signal changes are used as cues to reconnect the TCP link; onDestroy
        // unregisters this receiver.
        getActivity().registerReceiver(receiver, intentFilter);
        // First refresh fires 30 seconds from now, then every 30 seconds.
        startOrder();//起定时器
        fragmentParameterRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // The spinner stays until the reply for order[14] is shown.
        fragmentParameterRefresh.setRefreshing(true);
        getData();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("==device==", "==action==" + intent.getAction());
            // Before the Wi-Fi path has run, tcpClient is null and broadcasts do nothing.
            if (tcpClient != null && !tcpClient.isConnect()) {
                tcpClient.connect("11.11.11.254", 8088);
            }
        }
    };

    @Override
    public void getData() {
        // A stored zero for order[1] is taken to mean nothing is cached, so stale values are
        // skipped; the list is built in array order, so order[5] is shown before order[6] needs
        // it.
        if (getActivity() != null && SPUtil.getInt(getActivity(), order[1]) != 0) {
            List<OrderBean> orderBeanList = new ArrayList<>();
            for (int i = 0; i < order.length; i++) {
                OrderBean orderBean = new OrderBean();
                orderBean.setOrder(order[i]);
                orderBean.setOrderValue(SPUtil.getInt(getActivity(), order[i]));
                orderBeanList.add(orderBean);
            }
            showData(orderBeanList);
        }
        if (bluetoothDevice != null) {
            // startOrder restarts the full sweep at index 0; endOrder passes the collected replies
            // to showData.
            BlueToothUtils.setiStartOrder(new BlueToothUtils.IStartOrder() {
                @Override
                public void startOrder() {
                    BlueToothUtils.setOrder(order);
                    BlueToothUtils.setOrderIndex(0);
                    BlueToothUtils.sendOrder();
                }

                @Override
                public void endOrder() {
                    List<OrderBean> orderBeanList = BlueToothUtils.getOrderBeanList();
                    showData(orderBeanList);
                }
            });
            // The listener is set before init so it is already in place when the connection is set
            // up.
            BlueToothUtils.init(bluetoothDevice, getActivity());
        } else {
            if (scanResult != null) {
                WifiUtil wifiUtil = new WifiUtil(getActivity());
                // Joins the controller's network by SSID only when not already on it, passing an
                // empty password.
                boolean ConnectedWifi = wifiUtil.isConnectedWifi(getActivity(), scanResult.SSID);
                if (!ConnectedWifi) {
                    wifiUtil.addNetWork(scanResult.SSID, "", 1);
                }
                // A shared singleton, so this fragment's listener replaces any set earlier.
                tcpClient = TcpClient.getInstance();
                tcpClient.setiStartOrder(new TcpClient.IStartOrder() {
                    @Override
                    public void startOrder() {
                        tcpClient.setOrder(order);
                        tcpClient.setOrderIndex(0);
                        tcpClient.sendOrder();
                    }

                    @Override
                    public void endOrder() {
                        List<OrderBean> orderBeanList = tcpClient.getOrderBeanList();
                        showData(orderBeanList);
                    }
                });
                tcpClient.connect("11.11.11.254", 8088);
            }
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_parameter;
    }


    /**
     * Called by pull-to-refresh and by the timer's handler; it resends every frame from index 0
     * over the same transport getData chose.
     */
    private void refreshData() {
        fragmentParameterRefresh.setRefreshing(true);
        Log.i("refreshData", "-----------------");
        if (bluetoothDevice != null) {
            BlueToothUtils.setOrder(order);
            BlueToothUtils.setOrderIndex(0);
            BlueToothUtils.sendOrder();
        } else if (scanResult != null) {
            tcpClient = TcpClient.getInstance();
            // Reconnect first so the sweep is not sent over a dropped link.
            if (!tcpClient.isConnect()) {
                tcpClient.connect("11.11.11.254", 8088);
            }
            tcpClient.setOrder(order);
            tcpClient.setOrderIndex(0);
            tcpClient.sendOrder();
        }
    }

    private void showData(List<OrderBean> orderBeanList) {
        // A reply can still come in after the fragment has been detached; it is then dropped.
        if (getActivity() == null) {
            return;
        }
        // Views are touched only on the UI thread, since replies may arrive on other threads.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each reply is tested against every index; a reply whose string matches none,
                // apart from a write reply, changes nothing.
                for (OrderBean orderBean : orderBeanList) {
                    int orderValue = orderBean.getOrderValue();
                    //充电状态
                    if (orderBean.getOrder().equals(order[0])) {
                        // Zero means not charging; any other value counts as charging.
                        boolean notCharging = orderValue == 0;
                        fragmentParameterChargingStateImage.setImageResource(orderValue == 0 ? R.mipmap.icon_battery_no : R.mipmap.icon_battery_ing);
                        fragmentParameterChargingStateText.setText(getActivity().getString(notCharging ? R.string.charging_state_not : R.string.charging_state_in));
                        fragmentParameterChargingStateText.setTextColor(Color.parseColor(notCharging ? "#19E8FB" : "#34EF51"));
                    }
                    //太阳能电压V
                    if (orderBean.getOrder().equals(order[1])) {
                        // Raw value is in hundredths: 1234 shows as 12.34.
                        fragmentParameterSolarEnergyVoltage.setText(String.valueOf((double) orderValue / 100));
                    }
                    //太阳能电流
                    if (orderBean.getOrder().equals(order[2])) {
                    }
                    //太阳能状态 1有电
                    if (orderBean.getOrder().equals(order[3])) {
                        // Only 1 counts as generating; text size drops to 10 when the label
                        // exceeds 10 characters.
                        fragmentParameterSolarEnergyStatus.setText(getResources().getString(orderValue == 1 ? R.string.generate_electricity : R.string.withou_electricity));
                        fragmentParameterSolarEnergyStatus.setBackgroundResource(orderValue == 1 ? R.drawable.shape_ff33d9f7_ff36cc47_5 : R.drawable.shape_ffff6767_ffcc3636_5);
                        fragmentParameterSolarEnergyStatus.setTextSize(fragmentParameterSolarEnergyStatus.getText().length() > 10 ? 10f : 14f);
                    }
                    //电池组温度
                    if (orderBean.getOrder().equals(order[4])) {
                        fragmentParameterBatteryTemperature.setText(String.valueOf(orderValue));
                    }
                    //电池总压
                    if (orderBean.getOrder().equals(order[5])) {
                        fragmentParameterBatteryVoltage.setText(String.valueOf((double) orderValue / 100));
                    }
                    //电池电流
                    if (orderBean.getOrder().equals(order[6])) {
                        fragmentParameterBatteryElectricity.setText(String.valueOf((double) orderValue / 100));
                        // Multiplies the battery voltage and current texts already on screen, so
                        // order[5] must have been shown first: 12.5 and 2.0 give "25.00".
                        fragmentParameterSolarEnergyElectricity.setText(String.format("%.2f",Double.parseDouble(fragmentParameterBatteryVoltage.getText().toString()) * Double.parseDouble(fragmentParameterBatteryElectricity.getText().toString())));
                    }
                    //电池百分比
                    if (orderBean.getOrder().equals(order[7])) {
                        fragmentParameterBatteryQuantity.setText(String.valueOf(orderValue));
                    }
                    //负载模式
                    if (orderBean.getOrder().equals(order[8])) {
                        // 1, 2 and 3 pick the three control modes; any other value shows normal
                        // mode.
                        fragmentParameterLoadVoltage.setText(orderValue == 1 ? getResources().getString(R.string.light_control_double_time) :
                                orderValue == 2 ? getResources().getString(R.string.light_control) :
                                        orderValue == 3 ? getResources().getString(R.string.control_timed) :
                                                getResources().getString(R.string.mode_normal));
                    }
                    //负载电流
                    if (orderBean.getOrder().equals(order[9])) {
                        fragmentParameterLoadElectricity.setText(String.valueOf((double) orderValue / 100));
                    }
                    //负载开关和故障代码
                    if (orderBean.getOrder().equals(order[10])) {
                        // Padded to 16 digits so charAt(12) is bit 3 (value 8); a 0 there means
                        // the load is on. For 0 the switch is checked; for 8 it is unchecked.
                        String BinaryString = Integer.toBinaryString(orderValue);
                        while (BinaryString.length() < 16) {
                            BinaryString = "0" + BinaryString;
                        }
                        Log.i("sssss", "sssss" + BinaryString);
                        fragmentParameterLoadStatusSwitch.setChecked("0".equals(String.valueOf(BinaryString.charAt(12))));
                        fragmentParameterLoadStatusText.setText("0".equals(String.valueOf(BinaryString.charAt(12))) ? R.string.on : R.string.off);
                        fragmentParameterLoadStatusText.setTextColor(Color.parseColor("0".equals(String.valueOf(BinaryString.charAt(12))) ? "#ff36cc47" : "#ffffffff"));
                        // 0 and 8 differ only in the load bit, so they mean no fault; any other
                        // value shows the error icon.
                        if (orderValue != 0 && orderValue != 8) {
                            fragmentParameterChargingStateImage.setImageResource(R.mipmap.icon_battery_error);
                            // Reports only the first set bit, tested from bit 0 up: 9 (binary
                            // ...1001) gives E11; a value with only bits above 7 set, such as 256,
                            // gives empty text.
                            fragmentParameterChargingStateText.setText("1".equals(String.valueOf(BinaryString.charAt(15))) ? "E11" :
                                    "1".equals(String.valueOf(BinaryString.charAt(14))) ? "E13" :
                                            "1".equals(String.valueOf(BinaryString.charAt(13))) ? "E14" :
                                                    "1".equals(String.valueOf(BinaryString.charAt(11))) ? "E12" :
                                                            "1".equals(String.valueOf(BinaryString.charAt(10))) ? "E05" :
                                                                    "1".equals(String.valueOf(BinaryString.charAt(9))) ? "E16" :
                                                                            "1".equals(String.valueOf(BinaryString.charAt(8))) ? "E07" : "");
                            fragmentParameterChargingStateText.setTextColor(Color.parseColor("#FF0000"));
                        }
                        // Rebound on every status reply so the click uses the latest orderValue.
                        fragmentParameterLoadStatusSwitchView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String BinaryString = Integer.toBinaryString(orderValue);
                                while (BinaryString.length() < 16) {
                                    BinaryString = "0" + BinaryString;
                                }
                                Log.i("sssss", "sssss" + BinaryString);

                                StringBuffer stringBuffer = new StringBuffer(BinaryString);
                                // Writes the switch's current state into bit 3: when checked (on),
                                // bit 3 becomes 1, the off value, so a tap asks for the opposite
                                // state; from 0 this gives i = 8.
                                stringBuffer.replace(12, 13, fragmentParameterLoadStatusSwitch.isChecked() ? "1" : "0");

                                int i = Integer.parseInt(stringBuffer.toString(), 2);

                                String loadtype = BlueToothUtils.loadtype(i);
                                writeOrder = new String[]{"00 01 00 00 00 09 01 10 00 36 00 01 02 " + loadtype};

                                // Bluetooth goes first, as in getData.
                                if (bluetoothDevice == null && scanResult != null) {
                                    tcpClient = TcpClient.getInstance();
                                    tcpClient.setOrder(writeOrder);
                                    tcpClient.setOrderIndex(0);
                                    tcpClient.sendOrder();
                                } else if (bluetoothDevice != null) {
                                    BlueToothUtils.setOrder(writeOrder);
                                    BlueToothUtils.setOrderIndex(0);
                                    BlueToothUtils.sendOrder();
                                }

                            }
                        });
                    }
                    // A write reply triggers a re-read of the load-status frame, identical to
                    // order[10], so the switch shows the device's actual state.
                    if (orderBean.getOrder().contains("00 01 00 00 00 09 01 10")) {
                        writeOrder = new String[]{"000100000006010300360001"};
                        if (bluetoothDevice == null && scanResult != null) {
                            tcpClient = TcpClient.getInstance();
                            tcpClient.setOrder(writeOrder);
                            tcpClient.setOrderIndex(0);
                            tcpClient.sendOrder();
                        } else if (bluetoothDevice != null) {
                            BlueToothUtils.setOrder(writeOrder);
                            BlueToothUtils.setOrderIndex(0);
                            BlueToothUtils.sendOrder();
                        }
                    }
                    //总发电量
                    if (orderBean.getOrder().equals(order[11])) {
                        // Three decimals: 12345 shows as "123.450".
                        fragmentParameterTotalPowerGeneration.setText(String.format("%.3f", (double) orderValue / 100));
                    }
                    //今日发电量
                    if (orderBean.getOrder().equals(order[12])) {
                        fragmentParameterPowerGenerationOfTheDay.setText(String.valueOf((double) orderValue / 100));
                    }
                    //总累计电耗
                    if (orderBean.getOrder().equals(order[13])) {
                        fragmentParameterTotalElectricityConsumption.setText(String.format("%.3f", (double) orderValue / 100));
                    }
                    //今日电耗
                    if (orderBean.getOrder().equals(order[14])) {
                        fragmentParameterElectricityConsumptionOfTheDay.setText(String.valueOf((double) orderValue / 100));
                        // Only this last frame in the array clears the spinner; if its reply never
                        // arrives, the spinner stays.
                        fragmentParameterRefresh.setRefreshing(false);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
        // Both transports are closed whichever one was used.
        BlueToothUtils.disconnect();
        TcpClient.getInstance().disconnect();
        if (mTimerTask != null) {
            Log.i("refreshData", "-----------------取消");
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Created without a looper argument, so it uses the constructing thread's looper; refreshData
     * then runs there rather than on the Timer thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x01) {
                refreshData();
            }
        }
    };

    /**
     * The null checks keep repeated calls from scheduling a second task or timer.
     */
    private void startOrder() {
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The Timer thread only posts message 0x01; the handler does the actual
                    // refresh.
                    Message message = new Message();
                    message.what = 0x01;
                    mHandler.sendMessage(message);
                }
            };
        }
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(mTimerTask, 30000, 30000);
        }
    }
}
