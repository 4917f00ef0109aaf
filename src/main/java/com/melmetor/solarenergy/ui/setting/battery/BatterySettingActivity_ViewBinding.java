/*
 * Wires a BatterySettingActivity to its inflated layout through Butter Knife's Utils helpers. The
 * constructor finds every view by id, checks its type and stores it in the matching activity
 * field. It also hooks the two clickable TextViews to the activity's onClick. unbind reverses
 * this: it nulls every field and detaches both click listeners, and may run only once per binding.
 * The activity's layout must exist before construction, because every lookup is required, so a
 * successful constructor leaves no field null.
 */
package com.melmetor.solarenergy.ui.setting.battery;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melmetor.solarenergy.R;
import com.melmetor.solarenergy.view.ImmerseToolBar;

/**
 * Holds the activity and the two views that carry click listeners; these three references are all
 * the state unbind needs to undo the wiring.
 */
public class BatterySettingActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; a null value is how a second unbind call
     * is detected.
     */
    private BatterySettingActivity target;

    /**
     * Kept only so unbind can remove the click listener on the battery type view, because the
     * activity field for the same view is nulled separately.
     */
    private View activitySettingBatteryTypeView;

    /**
     * Same role as the field above, for the battery voltage view.
     */
    private View activitySettingBatteryVoltageView;

    /**
     * Uses the window's decor view as the search root, so lookups cover the whole activity window.
     * setContentView must already have run, or the first required lookup fails.
     */
    public BatterySettingActivity_ViewBinding(BatterySettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Performs all lookups against source, so the binding works with any root view that contains
     * these ids. A missing id or a wrong view type stops the constructor with an exception whose
     * text includes that lookup's description string, and later fields stay unassigned.
     */
    public BatterySettingActivity_ViewBinding(final BatterySettingActivity target, View source) {
        this.target = target;

        // Reused for the two views that need both a field and a listener; each is found once and
        // then cast, so one object serves both roles.
        View view;
        // findRequiredViewAsType does the lookup and the type check in one call, which is enough
        // for views that need no listener.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ImmerseToolBar.class);
        // The description names both the field and onClick because this view serves both roles; it
        // appears in the error if the id is absent.
        view = Utils.findRequiredView(source, R.id.activity_setting_battery_type, "field 'activitySettingBatteryType' and method 'onClick'");
        // castView checks the view already found against TextView without a second lookup, so the
        // field and the listener refer to the same object.
        target.activitySettingBatteryType = Utils.castView(view, R.id.activity_setting_battery_type, "field 'activitySettingBatteryType'", TextView.class);
        // Stored here so unbind can still reach the view to clear its listener after the activity
        // field has been set to null.
        activitySettingBatteryTypeView = view;
        // DebouncingOnClickListener ignores further clicks until the library re-enables clicking
        // after the current one is handled, so a quick double tap normally reaches the activity
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both clickable views call the same target.onClick and pass the clicked view, so
                // the activity must tell them apart by the view it receives, for example by its
                // id.
                target.onClick(v);
            }
        });
        // Same find, cast, store and listen sequence as the battery type view. The view must be
        // found before it is cast or stored.
        view = Utils.findRequiredView(source, R.id.activity_setting_battery_voltage, "field 'activitySettingBatteryVoltage' and method 'onClick'");
        target.activitySettingBatteryVoltage = Utils.castView(view, R.id.activity_setting_battery_voltage, "field 'activitySettingBatteryVoltage'", TextView.class);
        activitySettingBatteryVoltageView = view;
        // Each view gets its own listener instance, though both just forward to target.onClick;
        // unbind removes them one at a time through the stored views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The refresh layout is only assigned; this binding sets no refresh listener on it.
        target.activitySettingBatteryRefresh = Utils.findRequiredViewAsType(source, R.id.activity_setting_battery_refresh, "field 'activitySettingBatteryRefresh'", SwipeRefreshLayout.class);
        // From here to the lithium capacity field every view is an EditText input and is only
        // assigned, with no listener attached, so reading and writing their text happens outside
        // this binding.
        target.settingBatteryTempco = Utils.findRequiredViewAsType(source, R.id.setting_battery_tempco, "field 'settingBatteryTempco'", EditText.class);
        target.settingBatteryCueDuration = Utils.findRequiredViewAsType(source, R.id.setting_battery_cue_duration, "field 'settingBatteryCueDuration'", EditText.class);
        target.settingBatteryEquilibriumDuration = Utils.findRequiredViewAsType(source, R.id.setting_battery_equilibrium_duration, "field 'settingBatteryEquilibriumDuration'", EditText.class);
        target.settingBatteryOvervoltageProtectionVoltage = Utils.findRequiredViewAsType(source, R.id.setting_battery_overvoltage_protection_voltage, "field 'settingBatteryOvervoltageProtectionVoltage'", EditText.class);
        target.settingBatteryOvervoltageRestoresVoltage = Utils.findRequiredViewAsType(source, R.id.setting_battery_overvoltage_restores_voltage, "field 'settingBatteryOvervoltageRestoresVoltage'", EditText.class);
        target.settingBatteryUndervoltageProtectionVoltage = Utils.findRequiredViewAsType(source, R.id.setting_battery_undervoltage_protection_voltage, "field 'settingBatteryUndervoltageProtectionVoltage'", EditText.class);
        target.settingBatteryUndervoltageRecoveryVoltage = Utils.findRequiredViewAsType(source, R.id.setting_battery_undervoltage_recovery_voltage, "field 'settingBatteryUndervoltageRecoveryVoltage'", EditText.class);
        target.settingBatteryUndervoltageAlarmVoltage = Utils.findRequiredViewAsType(source, R.id.setting_battery_undervoltage_alarm_voltage, "field 'settingBatteryUndervoltageAlarmVoltage'", EditText.class);
        target.settingBatteryUndervoltageAlarmRecoveryVoltage = Utils.findRequiredViewAsType(source, R.id.setting_battery_undervoltage_alarm_recovery_voltage, "field 'settingBatteryUndervoltageAlarmRecoveryVoltage'", EditText.class);
        target.settingBatteryBoostChargingVoltage = Utils.findRequiredViewAsType(source, R.id.setting_battery_boost_charging_voltage, "field 'settingBatteryBoostChargingVoltage'", EditText.class);
        target.settingBatteryEqualizingChargingVoltage = Utils.findRequiredViewAsType(source, R.id.setting_battery_equalizing_charging_voltage, "field 'settingBatteryEqualizingChargingVoltage'", EditText.class);
        target.settingBatteryFloatChargingVoltage = Utils.findRequiredViewAsType(source, R.id.setting_battery_float_charging_voltage, "field 'settingBatteryFloatChargingVoltage'", EditText.class);
        target.settingBatteryLiftRecoveryVoltage = Utils.findRequiredViewAsType(source, R.id.setting_battery_lift_recovery_voltage, "field 'settingBatteryLiftRecoveryVoltage'", EditText.class);
        target.settingBatteryLimitedChargeVoltage = Utils.findRequiredViewAsType(source, R.id.setting_battery_limited_charge_voltage, "field 'settingBatteryLimitedChargeVoltage'", EditText.class);
        target.settingBatteryDischargeLimitingVoltage = Utils.findRequiredViewAsType(source, R.id.setting_battery_discharge_limiting_voltage, "field 'settingBatteryDischargeLimitingVoltage'", EditText.class);
        target.settingBatteryLithiumBatteryEqualizationChargingVoltage = Utils.findRequiredViewAsType(source, R.id.setting_battery_Lithium_battery_equalization_charging_voltage, "field 'settingBatteryLithiumBatteryEqualizationChargingVoltage'", EditText.class);
        target.settingBatteryLithiumBatteryCapacity = Utils.findRequiredViewAsType(source, R.id.setting_battery_lithium_battery_capacity, "field 'settingBatteryLithiumBatteryCapacity'", EditText.class);
        // The remaining lookups fetch TextView label and unit pairs and only assign them. Their
        // order does not matter because each lookup is independent of the others.
        target.settingBatteryTempcoLabel = Utils.findRequiredViewAsType(source, R.id.setting_battery_tempco_label, "field 'settingBatteryTempcoLabel'", TextView.class);
        target.settingBatteryBoostChargingVoltageLabel = Utils.findRequiredViewAsType(source, R.id.setting_battery_boost_charging_voltage_label, "field 'settingBatteryBoostChargingVoltageLabel'", TextView.class);
        target.settingBatteryBoostChargingVoltageUnit = Utils.findRequiredViewAsType(source, R.id.setting_battery_boost_charging_voltage_unit, "field 'settingBatteryBoostChargingVoltageUnit'", TextView.class);
        target.settingBatteryLiftRecoveryVoltageLabel = Utils.findRequiredViewAsType(source, R.id.setting_battery_lift_recovery_voltage_label, "field 'settingBatteryLiftRecoveryVoltageLabel'", TextView.class);
        target.settingBatteryLiftRecoveryVoltageUnit = Utils.findRequiredViewAsType(source, R.id.setting_battery_lift_recovery_voltage_unit, "field 'settingBatteryLiftRecoveryVoltageUnit'", TextView.class);
        target.settingBatteryCueDurationLabel = Utils.findRequiredViewAsType(source, R.id.setting_battery_cue_duration_label, "field 'settingBatteryCueDurationLabel'", TextView.class);
        target.settingBatteryCueDurationUnit = Utils.findRequiredViewAsType(source, R.id.setting_battery_cue_duration_unit, "field 'settingBatteryCueDurationUnit'", TextView.class);
        target.settingBatteryEqualizingChargingVoltageLabel = Utils.findRequiredViewAsType(source, R.id.setting_battery_equalizing_charging_voltage_label, "field 'settingBatteryEqualizingChargingVoltageLabel'", TextView.class);
        target.settingBatteryEqualizingChargingVoltageUnit = Utils.findRequiredViewAsType(source, R.id.setting_battery_equalizing_charging_voltage_unit, "field 'settingBatteryEqualizingChargingVoltageUnit'", TextView.class);
        target.settingBatteryEquilibriumDurationLabel = Utils.findRequiredViewAsType(source, R.id.setting_battery_equilibrium_duration_label, "field 'settingBatteryEquilibriumDurationLabel'", TextView.class);
        target.settingBatteryEquilibriumDurationUnit = Utils.findRequiredViewAsType(source, R.id.setting_battery_equilibrium_duration_unit, "field 'settingBatteryEquilibriumDurationUnit'", TextView.class);
        target.settingBatteryFloatChargingVoltageLabel = Utils.findRequiredViewAsType(source, R.id.setting_battery_float_charging_voltage_label, "field 'settingBatteryFloatChargingVoltageLabel'", TextView.class);
        target.settingBatteryFloatChargingVoltageUnit = Utils.findRequiredViewAsType(source, R.id.setting_battery_float_charging_voltage_unit, "field 'settingBatteryFloatChargingVoltageUnit'", TextView.class);
        target.settingBatteryOvervoltageProtectionVoltageLabel = Utils.findRequiredViewAsType(source, R.id.setting_battery_overvoltage_protection_voltage_label, "field 'settingBatteryOvervoltageProtectionVoltageLabel'", TextView.class);
        target.settingBatteryOvervoltageProtectionVoltageUnit = Utils.findRequiredViewAsType(source, R.id.setting_battery_overvoltage_protection_voltage_unit, "field 'settingBatteryOvervoltageProtectionVoltageUnit'", TextView.class);
        target.settingBatteryOvervoltageRestoresVoltageLabel = Utils.findRequiredViewAsType(source, R.id.setting_battery_overvoltage_restores_voltage_label, "field 'settingBatteryOvervoltageRestoresVoltageLabel'", TextView.class);
        target.settingBatteryOvervoltageRestoresVoltageUnit = Utils.findRequiredViewAsType(source, R.id.setting_battery_overvoltage_restores_voltage_unit, "field 'settingBatteryOvervoltageRestoresVoltageUnit'", TextView.class);
        target.settingBatteryUndervoltageProtectionVoltageLabel = Utils.findRequiredViewAsType(source, R.id.setting_battery_undervoltage_protection_voltage_label, "field 'settingBatteryUndervoltageProtectionVoltageLabel'", TextView.class);
        target.settingBatteryUndervoltageProtectionVoltageUnit = Utils.findRequiredViewAsType(source, R.id.setting_battery_undervoltage_protection_voltage_unit, "field 'settingBatteryUndervoltageProtectionVoltageUnit'", TextView.class);
        target.settingBatteryUndervoltageRecoveryVoltageLabel = Utils.findRequiredViewAsType(source, R.id.setting_battery_undervoltage_recovery_voltage_label, "field 'settingBatteryUndervoltageRecoveryVoltageLabel'", TextView.class);
        target.settingBatteryUndervoltageRecoveryVoltageUnit = Utils.findRequiredViewAsType(source, R.id.setting_battery_undervoltage_recovery_voltage_unit, "field 'settingBatteryUndervoltageRecoveryVoltageUnit'", TextView.class);
        target.settingBatteryUndervoltageAlarmVoltageLabel = Utils.findRequiredViewAsType(source, R.id.setting_battery_undervoltage_alarm_voltage_label, "field 'settingBatteryUndervoltageAlarmVoltageLabel'", TextView.class);
        target.settingBatteryUndervoltageAlarmVoltageUnit = Utils.findRequiredViewAsType(source, R.id.setting_battery_undervoltage_alarm_voltage_unit, "field 'settingBatteryUndervoltageAlarmVoltageUnit'", TextView.class);
        target.settingBatteryUndervoltageAlarmRecoveryVoltageLabel = Utils.findRequiredViewAsType(source, R.id.setting_battery_undervoltage_alarm_recovery_voltage_label, "field 'settingBatteryUndervoltageAlarmRecoveryVoltageLabel'", TextView.class);
        target.settingBatteryUndervoltageAlarmRecoveryVoltageUnit = Utils.findRequiredViewAsType(source, R.id.setting_battery_undervoltage_alarm_recovery_voltage_unit, "field 'settingBatteryUndervoltageAlarmRecoveryVoltageUnit'", TextView.class);
        target.settingBatteryLimitedChargeVoltageLabel = Utils.findRequiredViewAsType(source, R.id.setting_battery_limited_charge_voltage_label, "field 'settingBatteryLimitedChargeVoltageLabel'", TextView.class);
        target.settingBatteryLimitedChargeVoltageUnit = Utils.findRequiredViewAsType(source, R.id.setting_battery_limited_charge_voltage_unit, "field 'settingBatteryLimitedChargeVoltageUnit'", TextView.class);
        target.settingBatteryDischargeLimitingVoltageLabel = Utils.findRequiredViewAsType(source, R.id.setting_battery_discharge_limiting_voltage_label, "field 'settingBatteryDischargeLimitingVoltageLabel'", TextView.class);
        target.settingBatteryDischargeLimitingVoltageUnit = Utils.findRequiredViewAsType(source, R.id.setting_battery_discharge_limiting_voltage_unit, "field 'settingBatteryDischargeLimitingVoltageUnit'", TextView.class);
        target.settingBatteryLithiumBatteryEqualizationChargingVoltageLabel = Utils.findRequiredViewAsType(source, R.id.setting_battery_Lithium_battery_equalization_charging_voltage_label, "field 'settingBatteryLithiumBatteryEqualizationChargingVoltageLabel'", TextView.class);
        target.settingBatteryLithiumBatteryEqualizationChargingVoltageUnit = Utils.findRequiredViewAsType(source, R.id.setting_battery_Lithium_battery_equalization_charging_voltage_unit, "field 'settingBatteryLithiumBatteryEqualizationChargingVoltageUnit'", TextView.class);
        target.settingBatteryLithiumBatteryCapacityLabel = Utils.findRequiredViewAsType(source, R.id.setting_battery_lithium_battery_capacity_label, "field 'settingBatteryLithiumBatteryCapacityLabel'", TextView.class);
        target.settingBatteryLithiumBatteryCapacityUnit = Utils.findRequiredViewAsType(source, R.id.setting_battery_lithium_battery_capacity_unit, "field 'settingBatteryLithiumBatteryCapacityUnit'", TextView.class);
        // The tempco unit is looked up last, apart from its label at the top of this group; since
        // the lookups are independent, moving this line changes nothing.
        target.settingBatteryTempcoUnit = Utils.findRequiredViewAsType(source, R.id.setting_battery_tempco_unit, "field 'settingBatteryTempcoUnit'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the fields can still be nulled after this.target is cleared below.
        BatterySettingActivity target = this.target;
        // A null target means unbind has already run, so a second call fails loudly instead of
        // quietly clearing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field nulling, so even if a later step threw, a repeat call would
        // still be rejected by the check above.
        this.target = null;

        // Every field assigned in the constructor is nulled here. A field added to the constructor
        // needs a matching line in this list, or the activity keeps a view reference after unbind.
        target.toolbar = null;
        target.activitySettingBatteryType = null;
        target.activitySettingBatteryVoltage = null;
        // The refresh layout and the two clickable TextViews are nulled like the rest; their
        // listeners are handled separately at the end.
        target.activitySettingBatteryRefresh = null;
        target.settingBatteryTempco = null;
        target.settingBatteryCueDuration = null;
        target.settingBatteryEquilibriumDuration = null;
        target.settingBatteryOvervoltageProtectionVoltage = null;
        target.settingBatteryOvervoltageRestoresVoltage = null;
        target.settingBatteryUndervoltageProtectionVoltage = null;
        target.settingBatteryUndervoltageRecoveryVoltage = null;
        target.settingBatteryUndervoltageAlarmVoltage = null;
        target.settingBatteryUndervoltageAlarmRecoveryVoltage = null;
        target.settingBatteryBoostChargingVoltage = null;
        target.settingBatteryEqualizingChargingVoltage = null;
        target.settingBatteryFloatChargingVoltage = null;
        target.settingBatteryLiftRecoveryVoltage = null;
        target.settingBatteryLimitedChargeVoltage = null;
        target.settingBatteryDischargeLimitingVoltage = null;
        target.settingBatteryLithiumBatteryEqualizationChargingVoltage = null;
        target.settingBatteryLithiumBatteryCapacity = null;
        // The label and unit fields follow the same order as their lookups in the constructor,
        // which makes a missing line easier to spot.
        target.settingBatteryTempcoLabel = null;
        target.settingBatteryBoostChargingVoltageLabel = null;
        target.settingBatteryBoostChargingVoltageUnit = null;
        target.settingBatteryLiftRecoveryVoltageLabel = null;
        target.settingBatteryLiftRecoveryVoltageUnit = null;
        target.settingBatteryCueDurationLabel = null;
        target.settingBatteryCueDurationUnit = null;
        target.settingBatteryEqualizingChargingVoltageLabel = null;
        target.settingBatteryEqualizingChargingVoltageUnit = null;
        target.settingBatteryEquilibriumDurationLabel = null;
        target.settingBatteryEquilibriumDurationUnit = null;
        target.settingBatteryFloatChargingVoltageLabel = null;
        target.settingBatteryFloatChargingVoltageUnit = null;
        target.settingBatteryOvervoltageProtectionVoltageLabel = null;
        target.settingBatteryOvervoltageProtectionVoltageUnit = null;
        target.settingBatteryOvervoltageRestoresVoltageLabel = null;
        target.settingBatteryOvervoltageRestoresVoltageUnit = null;
        target.settingBatteryUndervoltageProtectionVoltageLabel = null;
        target.settingBatteryUndervoltageProtectionVoltageUnit = null;
        target.settingBatteryUndervoltageRecoveryVoltageLabel = null;
        target.settingBatteryUndervoltageRecoveryVoltageUnit = null;
        target.settingBatteryUndervoltageAlarmVoltageLabel = null;
        target.settingBatteryUndervoltageAlarmVoltageUnit = null;
        target.settingBatteryUndervoltageAlarmRecoveryVoltageLabel = null;
        target.settingBatteryUndervoltageAlarmRecoveryVoltageUnit = null;
        target.settingBatteryLimitedChargeVoltageLabel = null;
        target.settingBatteryLimitedChargeVoltageUnit = null;
        target.settingBatteryDischargeLimitingVoltageLabel = null;
        target.settingBatteryDischargeLimitingVoltageUnit = null;
        target.settingBatteryLithiumBatteryEqualizationChargingVoltageLabel = null;
        target.settingBatteryLithiumBatteryEqualizationChargingVoltageUnit = null;
        target.settingBatteryLithiumBatteryCapacityLabel = null;
        target.settingBatteryLithiumBatteryCapacityUnit = null;
        target.settingBatteryTempcoUnit = null;

        // Listeners are removed through the stored views, because the activity fields were already
        // nulled above. Detaching them means the anonymous listeners, which capture target, can no
        // longer reach the activity after unbind.
        activitySettingBatteryTypeView.setOnClickListener(null);
        activitySettingBatteryTypeView = null;
        // Same cleanup for the battery voltage view; both stored views are then dropped, so the
        // binding holds no views at all.
        activitySettingBatteryVoltageView.setOnClickListener(null);
        activitySettingBatteryVoltageView = null;
    }
}
