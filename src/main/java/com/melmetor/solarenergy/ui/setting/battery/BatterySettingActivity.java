/*
 * Shows and edits a device's battery settings over either a TCP link or Bluetooth, chosen by the
 * "type" intent extra. On start and on pull-to-refresh, getData first paints the values cached in
 * SPUtil (or built-in defaults), then sends the nineteen read frames in order. showData turns each
 * returned OrderBean into form text by matching its order string against the array. The battery
 * type index drives showText, which enables and colours only the inputs that the save switch
 * writes for that type. Saving and confirming a type change both build writeOrder frames and hand
 * them to the same transport with the order index reset to 0.
 */
package com.melmetor.solarenergy.ui.setting.battery;

import android.bluetooth.BluetoothDevice;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmetor.solarenergy.R;
import com.melmetor.solarenergy.base.BaseActivity;
import com.melmetor.solarenergy.bean.OrderBean;
import com.melmetor.solarenergy.bluetooth.BlueToothUtils;
import com.melmetor.solarenergy.dialog.DialogBatteryType;
import com.melmetor.solarenergy.dialog.DialogBatteryVoltage;
import com.melmetor.solarenergy.dialog.DialogTipTorF;
import com.melmetor.solarenergy.utils.SPUtil;
import com.melmetor.solarenergy.utils.TcpClient;
import com.melmetor.solarenergy.view.ImmerseToolBar;
import com.melmetor.solarenergy.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import static com.melmetor.solarenergy.bluetooth.BlueToothUtils.encodeHEX;
import static com.melmetor.solarenergy.bluetooth.BlueToothUtils.encodeHEXTempco;
import static com.melmetor.solarenergy.bluetooth.BlueToothUtils.encodeHour;

/**
 * Acts as its own contract view. Every piece of logic visible here runs on the UI thread except
 * the transport callbacks, which route their view updates through showData's runOnUiThread.
 */
public class BatterySettingActivity extends BaseActivity<BatterySettingContract.View, BatterySettingPresenter> implements BatterySettingContract.View {

    @BindView(R.id.toolbar)
    ImmerseToolBar toolbar;
    /**
     * The type and voltage labels always show BatteryType.get(BatteryTypeInt) and
     * BatteryVoltage.get(BatteryVoltageInt). Their current text is also handed to the picker
     * dialogs through setTime.
     */
    @BindView(R.id.activity_setting_battery_type)
    TextView activitySettingBatteryType;
    @BindView(R.id.activity_setting_battery_voltage)
    TextView activitySettingBatteryVoltage;
    /**
     * Every numeric setting comes as an EditText with a label and a unit TextView. showText
     * enables the EditText and colours all three together, so a new setting needs all three bound,
     * handled in showText, and given a case in the save switch.
     */
    @BindView(R.id.setting_battery_tempco)
    EditText settingBatteryTempco;
    @BindView(R.id.setting_battery_tempco_label)
    TextView settingBatteryTempcoLabel;
    @BindView(R.id.setting_battery_tempco_unit)
    TextView settingBatteryTempcoUnit;
    @BindView(R.id.setting_battery_boost_charging_voltage)
    EditText settingBatteryBoostChargingVoltage;
    @BindView(R.id.setting_battery_boost_charging_voltage_label)
    TextView settingBatteryBoostChargingVoltageLabel;
    @BindView(R.id.setting_battery_boost_charging_voltage_unit)
    TextView settingBatteryBoostChargingVoltageUnit;
    @BindView(R.id.setting_battery_lift_recovery_voltage)
    EditText settingBatteryLiftRecoveryVoltage;
    @BindView(R.id.setting_battery_lift_recovery_voltage_label)
    TextView settingBatteryLiftRecoveryVoltageLabel;
    @BindView(R.id.setting_battery_lift_recovery_voltage_unit)
    TextView settingBatteryLiftRecoveryVoltageUnit;
    @BindView(R.id.activity_setting_battery_refresh)
    SwipeRefreshLayout activitySettingBatteryRefresh;
    @BindView(R.id.setting_battery_undervoltage_protection_voltage)
    EditText settingBatteryUndervoltageProtectionVoltage;
    @BindView(R.id.setting_battery_undervoltage_protection_voltage_label)
    TextView settingBatteryUndervoltageProtectionVoltageLabel;
    @BindView(R.id.setting_battery_undervoltage_protection_voltage_unit)
    TextView settingBatteryUndervoltageProtectionVoltageUnit;
    @BindView(R.id.setting_battery_undervoltage_recovery_voltage)
    EditText settingBatteryUndervoltageRecoveryVoltage;
    @BindView(R.id.setting_battery_undervoltage_recovery_voltage_label)
    TextView settingBatteryUndervoltageRecoveryVoltageLabel;
    @BindView(R.id.setting_battery_undervoltage_recovery_voltage_unit)
    TextView settingBatteryUndervoltageRecoveryVoltageUnit;
    @BindView(R.id.setting_battery_cue_duration)
    EditText settingBatteryCueDuration;
    @BindView(R.id.setting_battery_cue_duration_label)
    TextView settingBatteryCueDurationLabel;
    @BindView(R.id.setting_battery_cue_duration_unit)
    TextView settingBatteryCueDurationUnit;
    @BindView(R.id.setting_battery_equalizing_charging_voltage)
    EditText settingBatteryEqualizingChargingVoltage;
    @BindView(R.id.setting_battery_equalizing_charging_voltage_label)
    TextView settingBatteryEqualizingChargingVoltageLabel;
    @BindView(R.id.setting_battery_equalizing_charging_voltage_unit)
    TextView settingBatteryEqualizingChargingVoltageUnit;
    @BindView(R.id.setting_battery_equilibrium_duration)
    EditText settingBatteryEquilibriumDuration;
    @BindView(R.id.setting_battery_equilibrium_duration_label)
    TextView settingBatteryEquilibriumDurationLabel;
    @BindView(R.id.setting_battery_equilibrium_duration_unit)
    TextView settingBatteryEquilibriumDurationUnit;
    @BindView(R.id.setting_battery_float_charging_voltage)
    EditText settingBatteryFloatChargingVoltage;
    @BindView(R.id.setting_battery_float_charging_voltage_label)
    TextView settingBatteryFloatChargingVoltageLabel;
    @BindView(R.id.setting_battery_float_charging_voltage_unit)
    TextView settingBatteryFloatChargingVoltageUnit;
    @BindView(R.id.setting_battery_overvoltage_protection_voltage)
    EditText settingBatteryOvervoltageProtectionVoltage;
    @BindView(R.id.setting_battery_overvoltage_protection_voltage_label)
    TextView settingBatteryOvervoltageProtectionVoltageLabel;
    @BindView(R.id.setting_battery_overvoltage_protection_voltage_unit)
    TextView settingBatteryOvervoltageProtectionVoltageUnit;
    @BindView(R.id.setting_battery_overvoltage_restores_voltage)
    EditText settingBatteryOvervoltageRestoresVoltage;
    @BindView(R.id.setting_battery_overvoltage_restores_voltage_label)
    TextView settingBatteryOvervoltageRestoresVoltageLabel;
    @BindView(R.id.setting_battery_overvoltage_restores_voltage_unit)
    TextView settingBatteryOvervoltageRestoresVoltageUnit;
    @BindView(R.id.setting_battery_undervoltage_alarm_recovery_voltage)
    EditText settingBatteryUndervoltageAlarmRecoveryVoltage;
    @BindView(R.id.setting_battery_undervoltage_alarm_recovery_voltage_label)
    TextView settingBatteryUndervoltageAlarmRecoveryVoltageLabel;
    @BindView(R.id.setting_battery_undervoltage_alarm_recovery_voltage_unit)
    TextView settingBatteryUndervoltageAlarmRecoveryVoltageUnit;
    @BindView(R.id.setting_battery_limited_charge_voltage)
    EditText settingBatteryLimitedChargeVoltage;
    @BindView(R.id.setting_battery_limited_charge_voltage_label)
    TextView settingBatteryLimitedChargeVoltageLabel;
    @BindView(R.id.setting_battery_limited_charge_voltage_unit)
    TextView settingBatteryLimitedChargeVoltageUnit;
    @BindView(R.id.setting_battery_discharge_limiting_voltage)
    EditText settingBatteryDischargeLimitingVoltage;
    @BindView(R.id.setting_battery_discharge_limiting_voltage_label)
    TextView settingBatteryDischargeLimitingVoltageLabel;
    @BindView(R.id.setting_battery_discharge_limiting_voltage_unit)
    TextView settingBatteryDischargeLimitingVoltageUnit;
    @BindView(R.id.setting_battery_undervoltage_alarm_voltage)
    EditText settingBatteryUndervoltageAlarmVoltage;
    @BindView(R.id.setting_battery_undervoltage_alarm_voltage_label)
    TextView settingBatteryUndervoltageAlarmVoltageLabel;
    @BindView(R.id.setting_battery_undervoltage_alarm_voltage_unit)
    TextView settingBatteryUndervoltageAlarmVoltageUnit;
    @BindView(R.id.setting_battery_Lithium_battery_equalization_charging_voltage)
    EditText settingBatteryLithiumBatteryEqualizationChargingVoltage;
    @BindView(R.id.setting_battery_Lithium_battery_equalization_charging_voltage_label)
    TextView settingBatteryLithiumBatteryEqualizationChargingVoltageLabel;
    @BindView(R.id.setting_battery_Lithium_battery_equalization_charging_voltage_unit)
    TextView settingBatteryLithiumBatteryEqualizationChargingVoltageUnit;
    @BindView(R.id.setting_battery_lithium_battery_capacity)
    EditText settingBatteryLithiumBatteryCapacity;
    @BindView(R.id.setting_battery_lithium_battery_capacity_label)
    TextView settingBatteryLithiumBatteryCapacityLabel;
    @BindView(R.id.setting_battery_lithium_battery_capacity_unit)
    TextView settingBatteryLithiumBatteryCapacityUnit;
    /**
     * dialogTipTorF confirms a save and dialogTipTorFTip confirms a type change. Each is built on
     * first use and then reused. Their listeners read fields such as BatteryTypeString and the
     * EditTexts when the button is pressed, so later selections are still honoured by the same
     * listener object.
     */
    private DialogTipTorF dialogTipTorF, dialogTipTorFTip;
    /**
     * Transport selector from the intent. Only "wifi" and "bluetooth" ever cause frames to be
     * sent; any other value leaves the screen showing cached or default values only.
     */
    private String type;
    private BluetoothDevice bluetoothDevice;
    private ScanResult scanResult;
    /**
     * Reassigned from TcpClient.getInstance() right before each wifi send rather than kept from
     * creation.
     */
    private TcpClient tcpClient;
    /**
     * Read frames, sent in this exact order. Position matters in three places: showData maps index
     * i to one field, getData tests order[6] as its cache marker, and the strings double as SPUtil
     * keys (order[0] for type, order[1] for voltage). Reordering or inserting entries means
     * updating all three uses together.
     */
    String[] order = {
            "000100000006010300320001", "000100000006010300330001", "000100000006010300220001",
            "000100000006010300200001", "000100000006010300210001", "000100000006010300340001",
            "000100000006010300350001", "000100000006010300230001", "000100000006010300240001",
            "000100000006010300250001", "000100000006010300260001", "0001000000060103001E0001",
            "0001000000060103001F0001", "0001000000060103001D0001", "000100000006010300430001",
            "000100000006010300440001", "000100000006010300450001", "000100000006010300740001",
            "000100000006010300730001"
    };
    /**
     * Holds the last batch of write frames, built either by the save confirmation or by a type
     * change. It is rebuilt from scratch before every send, so no stale frames carry over between
     * batches.
     */
    String[] writeOrder;
    /**
     * Display lists whose positions are the numeric codes: type 0 to 5 and voltage 0 to 9. Both
     * codes are appended as one character after "00 0" in the write frames, which only works while
     * every index stays below 10.
     */
    private List<String> BatteryType, BatteryVoltage;
    private String BatteryTypeString, BatteryVoltageString;
    private DialogBatteryType dialogBatteryType;
    private DialogBatteryVoltage dialogBatteryVoltage;
    /**
     * Defaults of type 2 and voltage 0. These show when getData finds no usable cache, and
     * showData keeps the current value whenever a reply is out of range.
     */
    private int BatteryTypeInt = 2;
    private int BatteryVoltageInt = 0;

    @Override
    protected BatterySettingPresenter bindPresenter() {
        return new BatterySettingPresenter(this);
    }

    @Override
    protected void onViewInit() {
        // Both lists must be filled before the getData call at the end of this method, because
        // showData and the default branch index into them straight away.
        BatteryType = new ArrayList<>();
        BatteryType.add(getResources().getString(R.string.customize));
        BatteryType.add(getResources().getString(R.string.gel));
        BatteryType.add(getResources().getString(R.string.sld));
        BatteryType.add(getResources().getString(R.string.fld));
        BatteryType.add(getResources().getString(R.string.life));
        BatteryType.add(getResources().getString(R.string.lipo));
        BatteryVoltage = new ArrayList<>();
        BatteryVoltage.add(getResources().getString(R.string.auto_identification));
        BatteryVoltage.add("12V");
        BatteryVoltage.add("24V");
        BatteryVoltage.add("36V");
        BatteryVoltage.add("48V");
        BatteryVoltage.add("60V");
        BatteryVoltage.add("72V");
        BatteryVoltage.add("84V");
        BatteryVoltage.add("96V");
        BatteryVoltage.add("108V");
        // Fixes the transport for every later read and write on this screen.
        type = getIntent().getStringExtra("type");
        bluetoothDevice = getIntent().getParcelableExtra("bluetoothDevice");
        scanResult = getIntent().getParcelableExtra("scanResult");
        initToolBar(toolbar);
        // The left toolbar image closes the screen; the right (save) image opens the save
        // confirmation.
        mActionBar.reset().setActionbarLeftImage(R.mipmap.icon_back_white)
                .addActionbarLeftImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setActionbarTitle(getResources().getString(R.string.setting_battery_setting))
                .setActionbarRightImage(R.mipmap.icon_save)
                .addActionbarRightImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Built once. The null check keeps a single listener, which reads the form
                        // fields only when the user confirms.
                        if (dialogTipTorF == null) {
                            // Turns literal backslash-n sequences in the string resource into real
                            // line breaks for the dialog body.
                            dialogTipTorF = DialogTipTorF.getNewInstance("", getResources().getString(R.string.tip_save).replace("\\n", "\n"), getResources().getString(R.string.tip_save_n), getResources().getString(R.string.tip_save_y))
                                    .setiDialogTipTorF(new DialogTipTorF.IDialogTipTorF() {
                                        @Override
                                        public void leftListener() {
                                            dialogTipTorF.dismiss();
                                        }

                                        @Override
                                        public void rightListener() {
                                            // An empty tempco box blocks the save with the
                                            // tip_wait toast. showData always fills this box when
                                            // a tempco entry arrives, so the guard stops a save of
                                            // an unread form.
                                            if (settingBatteryTempco.getText().toString() == null || "".equals(settingBatteryTempco.getText().toString())) {
                                                MyToast.getInstance().show(getResources().getString(R.string.tip_wait));
                                                return;
                                            }
                                            // Each type writes only the registers whose inputs
                                            // showText enables for it. Type 0 sends seventeen
                                            // frames, types 1 to 3 send three, and types 4 and 5
                                            // send seven. Any other value leaves writeOrder as it
                                            // was.
                                            switch (BatteryTypeInt) {
                                                case 0:
                                                    // Custom type writes every general register but not
                                                    // the two lithium ones, which showText disables for
                                                    // type 0. For example, with BatteryTypeInt 0 and
                                                    // BatteryVoltageInt 3, the first two frames end in
                                                    // "02 00 00" and "02 00 03".
                                                    writeOrder = new String[]{
                                                            "00 01 00 00 00 09 01 10 00 32 00 01 02 00 0" + BatteryTypeInt,
                                                            "00 01 00 00 00 09 01 10 00 33 00 01 02 00 0" + BatteryVoltageInt,
                                                            "00 01 00 00 00 09 01 10 00 22 00 01 02 " + encodeHEXTempco(settingBatteryTempco),
                                                            "00 01 00 00 00 09 01 10 00 20 00 01 02 " + encodeHour(settingBatteryCueDuration),
                                                            "00 01 00 00 00 09 01 10 00 21 00 01 02 " + encodeHour(settingBatteryEquilibriumDuration),
                                                            "00 01 00 00 00 09 01 10 00 34 00 01 02 " + encodeHEX(settingBatteryOvervoltageProtectionVoltage),
                                                            "00 01 00 00 00 09 01 10 00 35 00 01 02 " + encodeHEX(settingBatteryOvervoltageRestoresVoltage),
                                                            "00 01 00 00 00 09 01 10 00 23 00 01 02 " + encodeHEX(settingBatteryUndervoltageProtectionVoltage),
                                                            "00 01 00 00 00 09 01 10 00 24 00 01 02 " + encodeHEX(settingBatteryUndervoltageRecoveryVoltage),
                                                            "00 01 00 00 00 09 01 10 00 25 00 01 02 " + encodeHEX(settingBatteryUndervoltageAlarmVoltage),
                                                            "00 01 00 00 00 09 01 10 00 26 00 01 02 " + encodeHEX(settingBatteryUndervoltageAlarmRecoveryVoltage),
                                                            "00 01 00 00 00 09 01 10 00 1E 00 01 02 " + encodeHEX(settingBatteryBoostChargingVoltage),
                                                            "00 01 00 00 00 09 01 10 00 1F 00 01 02 " + encodeHEX(settingBatteryEqualizingChargingVoltage),
                                                            "00 01 00 00 00 09 01 10 00 1D 00 01 02 " + encodeHEX(settingBatteryFloatChargingVoltage),
                                                            "00 01 00 00 00 09 01 10 00 43 00 01 02 " + encodeHEX(settingBatteryLiftRecoveryVoltage),
                                                            "00 01 00 00 00 09 01 10 00 44 00 01 02 " + encodeHEX(settingBatteryLimitedChargeVoltage),
                                                            "00 01 00 00 00 09 01 10 00 45 00 01 02 " + encodeHEX(settingBatteryDischargeLimitingVoltage),
                                                    };
                                                    break;
                                                case 1:
                                                case 2:
                                                case 3:
                                                    // Types 1 to 3 send only type, voltage and tempco.
                                                    // Tempco is the sole numeric input showText leaves
                                                    // enabled for them; type and voltage come from the
                                                    // pickers.
                                                    writeOrder = new String[]{
                                                            "00 01 00 00 00 09 01 10 00 32 00 01 02 00 0" + BatteryTypeInt,
                                                            "00 01 00 00 00 09 01 10 00 33 00 01 02 00 0" + BatteryVoltageInt,
                                                            "00 01 00 00 00 09 01 10 00 22 00 01 02 " + encodeHEXTempco(settingBatteryTempco)
                                                    };
                                                    break;
                                                case 4:
                                                    // Types 4 and 5 build identical batches:
                                                    // undervoltage protection and recovery, plus the
                                                    // lithium equalization voltage and capacity.
                                                    // Capacity goes through encodeHEXTempco, and
                                                    // showData likewise displays it unscaled, like
                                                    // tempco.
                                                    writeOrder = new String[]{
                                                            "00 01 00 00 00 09 01 10 00 32 00 01 02 00 0" + BatteryTypeInt,
                                                            "00 01 00 00 00 09 01 10 00 33 00 01 02 00 0" + BatteryVoltageInt,
                                                            "00 01 00 00 00 09 01 10 00 22 00 01 02 " + encodeHEXTempco(settingBatteryTempco),
                                                            "00 01 00 00 00 09 01 10 00 23 00 01 02 " + encodeHEX(settingBatteryUndervoltageProtectionVoltage),
                                                            "00 01 00 00 00 09 01 10 00 24 00 01 02 " + encodeHEX(settingBatteryUndervoltageRecoveryVoltage),
                                                            "00 01 00 00 00 09 01 10 00 74 00 01 02 " + encodeHEX(settingBatteryLithiumBatteryEqualizationChargingVoltage),
                                                            "00 01 00 00 00 09 01 10 00 73 00 01 02 " + encodeHEXTempco(settingBatteryLithiumBatteryCapacity),
                                                    };
                                                    break;
                                                case 5:
                                                    writeOrder = new String[]{
                                                            "00 01 00 00 00 09 01 10 00 32 00 01 02 00 0" + BatteryTypeInt,
                                                            "00 01 00 00 00 09 01 10 00 33 00 01 02 00 0" + BatteryVoltageInt,
                                                            "00 01 00 00 00 09 01 10 00 22 00 01 02 " + encodeHEXTempco(settingBatteryTempco),
                                                            "00 01 00 00 00 09 01 10 00 23 00 01 02 " + encodeHEX(settingBatteryUndervoltageProtectionVoltage),
                                                            "00 01 00 00 00 09 01 10 00 24 00 01 02 " + encodeHEX(settingBatteryUndervoltageRecoveryVoltage),
                                                            "00 01 00 00 00 09 01 10 00 74 00 01 02 " + encodeHEX(settingBatteryLithiumBatteryEqualizationChargingVoltage),
                                                            "00 01 00 00 00 09 01 10 00 73 00 01 02 " + encodeHEXTempco(settingBatteryLithiumBatteryCapacity),
                                                    };
                                                    break;
                                            }
                                            // The batch goes to whichever transport matches type,
                                            // with the order index set to 0 first, as every send
                                            // in this class does. With an unknown type nothing is
                                            // sent, but the dialog is still dismissed.
                                            if ("wifi".equals(type)) {
                                                tcpClient = TcpClient.getInstance();
                                                tcpClient.setOrder(writeOrder);
                                                tcpClient.setOrderIndex(0);
                                                tcpClient.sendOrder();
                                            }
                                            if ("bluetooth".equals(type)) {
                                                BlueToothUtils.setOrder(writeOrder);
                                                BlueToothUtils.setOrderIndex(0);
                                                BlueToothUtils.sendOrder();
                                            }
                                            // Closes right after queueing the frames. It does not
                                            // wait for any reply, so a failed write shows up only
                                            // on the next read.
                                            dialogTipTorF.dismiss();
                                        }
                                    });
                        }
                        // Avoids showing the same dialog fragment a second time while it is
                        // already on screen.
                        if (!dialogTipTorF.isAdded()) {
                            dialogTipTorF.show(getSupportFragmentManager(), null);
                        }
                    }
                });
        // Pull-to-refresh repeats the whole getData sequence: cached paint, listener setup, full
        // read.
        activitySettingBatteryRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // Initial load, run once the lists and toolbar are ready.
        getData();
    }

    @Override
    public void getData() {
        super.getData();
        // A non-zero cached value under order[6] is taken to mean a full set is cached. Only type
        // and voltage are cached elsewhere in this class, so those two alone never switch on this
        // branch.
        if (SPUtil.getInt(this, order[6]) != 0) {
            List<OrderBean> orderBeanList = new ArrayList<>();
            // Builds one OrderBean per read frame from the cached integers and feeds them through
            // the same showData path that live replies use. Cached and live values are therefore
            // scaled identically.
            for (int i = 0; i < order.length; i++) {
                OrderBean orderBean = new OrderBean();
                orderBean.setOrder(order[i]);
                orderBean.setOrderValue(SPUtil.getInt(this, order[i]));
                orderBeanList.add(orderBean);
            }
            showData(orderBeanList);
        } else {
            // Without a cache the defaults show. With BatteryTypeInt 2 the label gets the
            // R.string.sld entry, and showText(2) leaves only tempco enabled.
            activitySettingBatteryType.setText(BatteryType.get(BatteryTypeInt));
            activitySettingBatteryVoltage.setText(BatteryVoltage.get(BatteryVoltageInt));
            showText(BatteryTypeInt);
            Log.i("BatteryTypeInt", "BatteryTypeInt==" + BatteryTypeInt);
        }
        // The wifi path installs a fresh listener on each call. startOrder restarts the full read
        // with the spinner on, and endOrder renders whatever list the client has collected.
        if ("wifi".equals(type)) {
            tcpClient = TcpClient.getInstance();
            tcpClient.setiStartOrder(new TcpClient.IStartOrder() {
                @Override
                public void startOrder() {
                    activitySettingBatteryRefresh.setRefreshing(true);
                    tcpClient.setOrder(order);
                    tcpClient.setOrderIndex(0);
                    tcpClient.sendOrder();
                }

                @Override
                public void endOrder() {
                    List<OrderBean> orderBeanList = tcpClient.getOrderBeanList();
                    showData(orderBeanList);
                    // The spinner stops only once the client holds at least three entries. A
                    // shorter list is still shown but leaves the spinner running until a later
                    // endOrder.
                    if (tcpClient.getOrderBeanList().size() >= 3) {
                        activitySettingBatteryRefresh.setRefreshing(false);
                    }
                }
            });
            // Starts the read immediately after installing the listener, rather than waiting for
            // startOrder.
            activitySettingBatteryRefresh.setRefreshing(true);
            tcpClient.setOrder(order);
            tcpClient.setOrderIndex(0);
            tcpClient.sendOrder();
        } else if ("bluetooth".equals(type)) {
            // Mirrors the wifi path through the static BlueToothUtils calls. The one difference is
            // that endOrder always stops the spinner, whatever the list size.
            BlueToothUtils.setiStartOrder(new BlueToothUtils.IStartOrder() {
                @Override
                public void startOrder() {
                    activitySettingBatteryRefresh.setRefreshing(true);
                    BlueToothUtils.setOrder(order);
                    BlueToothUtils.setOrderIndex(0);
                    BlueToothUtils.sendOrder();
                }

                @Override
                public void endOrder() {
                    List<OrderBean> orderBeanList = BlueToothUtils.getOrderBeanList();
                    showData(orderBeanList);
                    activitySettingBatteryRefresh.setRefreshing(false);
                }
            });
            // First read on the Bluetooth path, using the same frames and index reset as
            // startOrder.
            BlueToothUtils.setOrder(order);
            BlueToothUtils.setOrderIndex(0);
            BlueToothUtils.sendOrder();
        }
    }

    /**
     * Posts the work to the UI thread so the transport callbacks can pass lists from any thread.
     * Each entry is compared by exact string against order[i]; an entry that matches no frame and
     * lacks the type-write prefix is ignored. Entry order matters only in that a type entry calls
     * showText, which restyles every field.
     */
    private void showData(List<OrderBean> orderBeanList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (OrderBean orderBean : orderBeanList) {
                    int orderValueInt = orderBean.getOrderValue();
                    if (orderBean.getOrder().equals(order[0])) {//type
                        // Clamps to the six-entry list. A reply of 7 keeps the previous type,
                        // while 4 selects BatteryType.get(4) and runs showText(4), which enables
                        // the lithium inputs.
                        BatteryTypeInt = orderValueInt > 5 ? BatteryTypeInt : orderValueInt;
                        activitySettingBatteryType.setText(BatteryType.get(BatteryTypeInt));
                        showText(BatteryTypeInt);
                        Log.i("BatteryTypeInt", "BatteryTypeInt====" + BatteryTypeInt + "==" + orderValueInt);
                    }
                    if (orderBean.getOrder().equals(order[1])) {//Voltage
                        // Clamps to the ten-entry voltage list. For example, a reply of 12 keeps
                        // the previous index, and 2 shows "24V".
                        BatteryVoltageInt = orderValueInt > 9 ? BatteryVoltageInt : orderValueInt;
                        activitySettingBatteryVoltage.setText(BatteryVoltage.get(BatteryVoltageInt));
                    }
                    if (orderBean.getOrder().equals(order[2])) {//Tempco
                        // Tempco is shown unscaled, only converted to double: 25 becomes "25.0".
                        settingBatteryTempco.setText(String.valueOf((double) orderValueInt));
                    }
                    if (orderBean.getOrder().equals(order[3])) {//Cue
                        // Durations arrive in sixtieths of the shown unit. For example, 120 shows
                        // as "2.0" and 90 as "1.5".
                        settingBatteryCueDuration.setText(String.valueOf((double) orderValueInt / 60));
                    }
                    if (orderBean.getOrder().equals(order[4])) {//Equil
                        settingBatteryEquilibriumDuration.setText(String.valueOf((double) orderValueInt / 60));
                    }
                    if (orderBean.getOrder().equals(order[5])) {//Overvoltage
                        // Every voltage from here to order[17] is divided by 100. For example,
                        // 1440 shows as "14.4" and 1200 as "12.0".
                        settingBatteryOvervoltageProtectionVoltage.setText(String.valueOf((double) orderValueInt / 100));
                    }
                    if (orderBean.getOrder().equals(order[6])) {//Overvoltage recover
                        settingBatteryOvervoltageRestoresVoltage.setText(String.valueOf((double) orderValueInt / 100));
                    }
                    if (orderBean.getOrder().equals(order[7])) {//Undervoltage
                        settingBatteryUndervoltageProtectionVoltage.setText(String.valueOf((double) orderValueInt / 100));
                    }
                    if (orderBean.getOrder().equals(order[8])) {//Undervoltage recover
                        settingBatteryUndervoltageRecoveryVoltage.setText(String.valueOf((double) orderValueInt / 100));
                    }
                    if (orderBean.getOrder().equals(order[9])) {//Undervoltage alarm
                        settingBatteryUndervoltageAlarmVoltage.setText(String.valueOf((double) orderValueInt / 100));
                    }
                    if (orderBean.getOrder().equals(order[10])) {//Undervoltage alarm recover
                        settingBatteryUndervoltageAlarmRecoveryVoltage.setText(String.valueOf((double) orderValueInt / 100));
                    }
                    if (orderBean.getOrder().equals(order[11])) {//Boost
                        settingBatteryBoostChargingVoltage.setText(String.valueOf((double) orderValueInt / 100));
                    }
                    if (orderBean.getOrder().equals(order[12])) {//Equalizing
                        settingBatteryEqualizingChargingVoltage.setText(String.valueOf((double) orderValueInt / 100));
                    }
                    if (orderBean.getOrder().equals(order[13])) {//Float
                        settingBatteryFloatChargingVoltage.setText(String.valueOf((double) orderValueInt / 100));
                    }
                    if (orderBean.getOrder().equals(order[14])) {//Lift recover
                        settingBatteryLiftRecoveryVoltage.setText(String.valueOf((double) orderValueInt / 100));
                    }
                    if (orderBean.getOrder().equals(order[15])) {//Limited charge
                        settingBatteryLimitedChargeVoltage.setText(String.valueOf((double) orderValueInt / 100));
                    }
                    if (orderBean.getOrder().equals(order[16])) {//Discharge limiting
                        settingBatteryDischargeLimitingVoltage.setText(String.valueOf((double) orderValueInt / 100));
                    }
                    if (orderBean.getOrder().equals(order[17])) {//Lithium battery equalization charging voltage
                        settingBatteryLithiumBatteryEqualizationChargingVoltage.setText(String.valueOf((double) orderValueInt / 100));
                    }
                    if (orderBean.getOrder().equals(order[18])) {//Lithium battery capacity
                        // Capacity, like tempco, is shown unscaled: 100 becomes "100.0".
                        settingBatteryLithiumBatteryCapacity.setText(String.valueOf((double) orderValueInt));
                    }
                    // If an entry carries the type-write frame used by the save and type-change
                    // batches, showData turns the spinner on and calls getData. That call repaints
                    // from cache and reads every register again, so the inputs catch up with the
                    // new type's values.
                    if (orderBean.getOrder().contains("00 01 00 00 00 09 01 10 00 32")) {
                        activitySettingBatteryRefresh.setRefreshing(true);
                        getData();
                    }
                }
            }
        });
    }

    @OnClick({R.id.activity_setting_battery_type, R.id.activity_setting_battery_voltage})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_setting_battery_voltage://电压
                // Built once with the voltage list. The callback compares the chosen string
                // against that list to get the numeric code back.
                if (dialogBatteryVoltage == null) {
                    dialogBatteryVoltage = DialogBatteryVoltage.getNewInstance(BatteryVoltage);
                    dialogBatteryVoltage.setiDialogBatteryType(new DialogBatteryVoltage.IDialogBatteryType() {
                        @Override
                        public void onClick(String batteryVoltageString) {
                            // The first list entry equal to the chosen text sets BatteryVoltageInt
                            // and caches it under order[1]. The device is not told here; the new
                            // code goes out only with the next save batch.
                            BatteryVoltageString = batteryVoltageString;
                            activitySettingBatteryVoltage.setText(BatteryVoltageString);
                            for (int i = 0; i < BatteryVoltage.size(); i++) {
                                if (BatteryVoltage.get(i).equals(BatteryVoltageString)) {
                                    BatteryVoltageInt = i;
                                    SPUtil.put(BatterySettingActivity.this, order[1], BatteryVoltageInt);
                                    return;
                                }
                            }
                        }
                    });
                }
                if (!dialogBatteryVoltage.isAdded()) {
                    // Passes the label's current text so the dialog receives the current choice
                    // each time it opens.
                    dialogBatteryVoltage.setTime(activitySettingBatteryVoltage.getText().toString());
                    dialogBatteryVoltage.show(getSupportFragmentManager(), null);
                }
                break;
            case R.id.activity_setting_battery_type://类型
                // Type changes take effect on the device at once, so a pick first opens a
                // confirmation rather than applying directly.
                if (dialogBatteryType == null) {
                    dialogBatteryType = DialogBatteryType.getNewInstance(BatteryType);
                    dialogBatteryType.setiDialogBatteryType(new DialogBatteryType.IDialogBatteryType() {
                        @Override
                        public void onClick(String batteryTypeString) {
                            BatteryTypeString = batteryTypeString;
                            // The confirmation is built once and reads BatteryTypeString when
                            // confirmed. It always applies the latest pick, even though its
                            // listener was created for an earlier one.
                            if (dialogTipTorFTip == null) {
                                dialogTipTorFTip = DialogTipTorF.getNewInstance("", getResources().getString(R.string.tip_change_the_battery_type).replace("\\n", "\n"), getResources().getString(R.string.tip_save_n), getResources().getString(R.string.tip_save_y))
                                        .setiDialogTipTorF(new DialogTipTorF.IDialogTipTorF() {
                                            @Override
                                            public void leftListener() {
                                                dialogTipTorFTip.dismiss();
                                            }

                                            @Override
                                            public void rightListener() {
                                                // On confirm, the matching index becomes
                                                // BatteryTypeInt, a single type frame is sent, and
                                                // the index is cached under order[0]. For example,
                                                // the entry at index 5 produces a frame ending "02
                                                // 00 05". showText is not called here, so the inputs
                                                // change only when showData next processes a type
                                                // entry.
                                                activitySettingBatteryType.setText(BatteryTypeString);
                                                for (int i = 0; i < BatteryType.size(); i++) {
                                                    if (BatteryType.get(i).equals(BatteryTypeString)) {
                                                        BatteryTypeInt = i;
                                                        writeOrder = new String[]{
                                                                "00 01 00 00 00 09 01 10 00 32 00 01 02 00 0" + BatteryTypeInt
                                                        };
                                                        SPUtil.put(BatterySettingActivity.this, order[0], BatteryTypeInt);
                                                        if ("wifi".equals(type)) {
                                                            tcpClient = TcpClient.getInstance();
                                                            tcpClient.setOrder(writeOrder);
                                                            tcpClient.setOrderIndex(0);
                                                            tcpClient.sendOrder();
                                                        }
                                                        if ("bluetooth".equals(type)) {
                                                            BlueToothUtils.setOrder(writeOrder);
                                                            BlueToothUtils.setOrderIndex(0);
                                                            BlueToothUtils.sendOrder();
                                                        }
                                                        dialogTipTorFTip.dismiss();
                                                        return;
                                                    }
                                                }
                                            }
                                        });
                            }
                            if (!dialogTipTorFTip.isAdded()) {
                                dialogTipTorFTip.show(getSupportFragmentManager(), null);
                            }
                        }
                    });
                }
                if (!dialogBatteryType.isAdded()) {
                    dialogBatteryType.setTime(activitySettingBatteryType.getText().toString());
                    dialogBatteryType.show(getSupportFragmentManager(), null);
                }
                break;
        }
    }

    /**
     * Applies the enabling rules shared with the save switch. Tempco is always active; the general
     * charging and protection inputs are active only for type 0; undervoltage protection and
     * recovery are active for 0, 4 and 5; the lithium inputs are active only for 4 and 5. Types 1
     * to 3 leave only tempco editable.
     */
    private void showText(int type) {
        settingBatteryTempco.setEnabled(true);
        settingBatteryCueDuration.setEnabled(0 == type);
        settingBatteryEquilibriumDuration.setEnabled(0 == type);
        settingBatteryOvervoltageProtectionVoltage.setEnabled(0 == type);
        settingBatteryOvervoltageRestoresVoltage.setEnabled(0 == type);
        settingBatteryUndervoltageAlarmVoltage.setEnabled(0 == type);
        settingBatteryUndervoltageAlarmRecoveryVoltage.setEnabled(0 == type);
        settingBatteryBoostChargingVoltage.setEnabled(0 == type);
        settingBatteryEqualizingChargingVoltage.setEnabled(0 == type);
        settingBatteryFloatChargingVoltage.setEnabled(0 == type);
        settingBatteryLiftRecoveryVoltage.setEnabled(0 == type);
        settingBatteryLimitedChargeVoltage.setEnabled(0 == type);
        settingBatteryDischargeLimitingVoltage.setEnabled(0 == type);

        settingBatteryUndervoltageProtectionVoltage.setEnabled(0 == type || 4 == type || 5 == type);
        settingBatteryUndervoltageRecoveryVoltage.setEnabled(0 == type || 4 == type || 5 == type);

        settingBatteryLithiumBatteryEqualizationChargingVoltage.setEnabled(4 == type || 5 == type);
        settingBatteryLithiumBatteryCapacity.setEnabled(4 == type || 5 == type);

        // Active inputs are white and inactive ones use the grey value, following exactly the same
        // type tests as the enabling calls above.
        settingBatteryTempco.setTextColor(Color.parseColor("#ffffff"));
        settingBatteryCueDuration.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryEquilibriumDuration.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryOvervoltageProtectionVoltage.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryOvervoltageRestoresVoltage.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryUndervoltageAlarmVoltage.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryUndervoltageAlarmRecoveryVoltage.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryBoostChargingVoltage.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryEqualizingChargingVoltage.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryFloatChargingVoltage.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryLiftRecoveryVoltage.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryLimitedChargeVoltage.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryDischargeLimitingVoltage.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));

        settingBatteryUndervoltageProtectionVoltage.setTextColor(Color.parseColor(0 == type || 4 == type || 5 == type ? "#ffffff" : "#758390"));
        settingBatteryUndervoltageRecoveryVoltage.setTextColor(Color.parseColor(0 == type || 4 == type || 5 == type ? "#ffffff" : "#758390"));

        settingBatteryLithiumBatteryEqualizationChargingVoltage.setTextColor(Color.parseColor(4 == type || 5 == type ? "#ffffff" : "#758390"));
        settingBatteryLithiumBatteryCapacity.setTextColor(Color.parseColor(4 == type || 5 == type ? "#ffffff" : "#758390"));

        // Labels and units follow the same rules as their inputs, so enabled state and colour
        // always agree for every row.
        settingBatteryTempcoLabel.setTextColor(Color.parseColor("#ffffff"));
        settingBatteryTempcoUnit.setTextColor(Color.parseColor("#ffffff"));
        settingBatteryBoostChargingVoltageLabel.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryBoostChargingVoltageUnit.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryLiftRecoveryVoltageLabel.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryLiftRecoveryVoltageUnit.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryCueDurationLabel.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryCueDurationUnit.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryEqualizingChargingVoltageLabel.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryEqualizingChargingVoltageUnit.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryEquilibriumDurationLabel.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryEquilibriumDurationUnit.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryFloatChargingVoltageLabel.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryFloatChargingVoltageUnit.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryOvervoltageProtectionVoltageLabel.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryOvervoltageProtectionVoltageUnit.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryOvervoltageRestoresVoltageLabel.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryOvervoltageRestoresVoltageUnit.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryUndervoltageAlarmRecoveryVoltageLabel.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryUndervoltageAlarmRecoveryVoltageUnit.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryLimitedChargeVoltageLabel.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryLimitedChargeVoltageUnit.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryDischargeLimitingVoltageLabel.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryDischargeLimitingVoltageUnit.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryUndervoltageAlarmVoltageLabel.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));
        settingBatteryUndervoltageAlarmVoltageUnit.setTextColor(Color.parseColor(0 == type ? "#ffffff" : "#758390"));


        // Undervoltage protection and recovery rows stay active for the custom and both lithium
        // types.
        settingBatteryUndervoltageProtectionVoltageLabel.setTextColor(Color.parseColor(0 == type || 4 == type || 5 == type ? "#ffffff" : "#758390"));
        settingBatteryUndervoltageProtectionVoltageUnit.setTextColor(Color.parseColor(0 == type || 4 == type || 5 == type ? "#ffffff" : "#758390"));
        settingBatteryUndervoltageRecoveryVoltageLabel.setTextColor(Color.parseColor(0 == type || 4 == type || 5 == type ? "#ffffff" : "#758390"));
        settingBatteryUndervoltageRecoveryVoltageUnit.setTextColor(Color.parseColor(0 == type || 4 == type || 5 == type ? "#ffffff" : "#758390"));

        // Lithium rows are active only for types 4 and 5.
        settingBatteryLithiumBatteryEqualizationChargingVoltageLabel.setTextColor(Color.parseColor(4 == type || 5 == type ? "#ffffff" : "#758390"));
        settingBatteryLithiumBatteryEqualizationChargingVoltageUnit.setTextColor(Color.parseColor(4 == type || 5 == type ? "#ffffff" : "#758390"));
        settingBatteryLithiumBatteryCapacityLabel.setTextColor(Color.parseColor(4 == type || 5 == type ? "#ffffff" : "#758390"));
        settingBatteryLithiumBatteryCapacityUnit.setTextColor(Color.parseColor(4 == type || 5 == type ? "#ffffff" : "#758390"));

    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_setting_battery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind assigns the @BindView fields, which stay null until it runs, and
        // attaches the @OnClick handler.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
