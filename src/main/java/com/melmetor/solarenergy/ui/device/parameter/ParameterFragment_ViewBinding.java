/*
 * Connects a ParameterFragment to the views of its layout and later disconnects them. The
 * constructor looks up each view by resource ID under a given root, checks its type, and stores it
 * straight into the fragment's fields. unbind nulls those same fields, so the fragment stops
 * holding views it no longer shows. The calls must come in that order, and unbind may run only
 * once per binding, because the binding keeps the fragment only until the first unbind.
 */
package com.melmetor.solarenergy.ui.device.parameter;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmetor.solarenergy.R;

/**
 * Implements Butterknife's Unbinder so the owner can release every bound view through one unbind
 * call.
 */
public class ParameterFragment_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fragment; it becomes null after the first unbind, which is
   * how a repeated unbind is detected.
   */
  private ParameterFragment target;

  /**
   * Must run on the UI thread; source is the root view the IDs are searched under. A lookup that
   * finds no view with the ID, or finds a view of another type, fails at once with the quoted
   * field name in the message. A layout missing any of these IDs therefore stops the binding
   * instead of leaving a null field.
   */
  @UiThread
  public ParameterFragment_ViewBinding(ParameterFragment target, View source) {
    // Saved before the lookups so unbind can later find the fragment.
    this.target = target;

    target.fragmentParameterChargingStateImage = Utils.findRequiredViewAsType(source, R.id.fragment_parameter_charging_state_image, "field 'fragmentParameterChargingStateImage'", ImageView.class);
    target.fragmentParameterChargingStateText = Utils.findRequiredViewAsType(source, R.id.fragment_parameter_charging_state_text, "field 'fragmentParameterChargingStateText'", TextView.class);
    target.fragmentParameterSolarEnergyVoltage = Utils.findRequiredViewAsType(source, R.id.fragment_parameter_solar_energy_voltage, "field 'fragmentParameterSolarEnergyVoltage'", TextView.class);
    target.fragmentParameterSolarEnergyElectricity = Utils.findRequiredViewAsType(source, R.id.fragment_parameter_solar_energy_electricity, "field 'fragmentParameterSolarEnergyElectricity'", TextView.class);
    target.fragmentParameterSolarEnergyStatus = Utils.findRequiredViewAsType(source, R.id.fragment_parameter_solar_energy_status, "field 'fragmentParameterSolarEnergyStatus'", TextView.class);
    target.fragmentParameterBatteryTemperature = Utils.findRequiredViewAsType(source, R.id.fragment_parameter_battery_temperature, "field 'fragmentParameterBatteryTemperature'", TextView.class);
    target.fragmentParameterBatteryVoltage = Utils.findRequiredViewAsType(source, R.id.fragment_parameter_battery_voltage, "field 'fragmentParameterBatteryVoltage'", TextView.class);
    target.fragmentParameterBatteryElectricity = Utils.findRequiredViewAsType(source, R.id.fragment_parameter_battery_electricity, "field 'fragmentParameterBatteryElectricity'", TextView.class);
    target.fragmentParameterBatteryQuantity = Utils.findRequiredViewAsType(source, R.id.fragment_parameter_battery_quantity, "field 'fragmentParameterBatteryQuantity'", TextView.class);
    target.fragmentParameterLoadVoltage = Utils.findRequiredViewAsType(source, R.id.fragment_parameter_load_voltage, "field 'fragmentParameterLoadVoltage'", TextView.class);
    target.fragmentParameterLoadElectricity = Utils.findRequiredViewAsType(source, R.id.fragment_parameter_load_electricity, "field 'fragmentParameterLoadElectricity'", TextView.class);
    target.fragmentParameterRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_parameter_refresh, "field 'fragmentParameterRefresh'", SwipeRefreshLayout.class);
    target.fragmentParameterTotalPowerGeneration = Utils.findRequiredViewAsType(source, R.id.fragment_parameter_total_power_generation, "field 'fragmentParameterTotalPowerGeneration'", TextView.class);
    target.fragmentParameterPowerGenerationOfTheDay = Utils.findRequiredViewAsType(source, R.id.fragment_parameter_power_generation_of_the_day, "field 'fragmentParameterPowerGenerationOfTheDay'", TextView.class);
    target.fragmentParameterTotalElectricityConsumption = Utils.findRequiredViewAsType(source, R.id.fragment_parameter_total_electricity_consumption, "field 'fragmentParameterTotalElectricityConsumption'", TextView.class);
    target.fragmentParameterElectricityConsumptionOfTheDay = Utils.findRequiredViewAsType(source, R.id.fragment_parameter_electricity_consumption_of_the_day, "field 'fragmentParameterElectricityConsumptionOfTheDay'", TextView.class);
    target.fragmentParameterLoadStatusText = Utils.findRequiredViewAsType(source, R.id.fragment_parameter_load_status_text, "field 'fragmentParameterLoadStatusText'", TextView.class);
    target.fragmentParameterLoadStatusSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_parameter_load_status_switch, "field 'fragmentParameterLoadStatusSwitch'", Switch.class);
    // Bound as a plain View with no type check, unlike the others, so any kind of view with this
    // ID is accepted.
    target.fragmentParameterLoadStatusSwitchView = Utils.findRequiredView(source, R.id.fragment_parameter_load_status_switch_view, "field 'fragmentParameterLoadStatusSwitchView'");
  }

  /**
   * Meant to run once; subclasses overriding it must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    ParameterFragment target = this.target;
    // A second call lands here, because the first one already set the field to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is set back to null here, so a view added to one list must
    // be added to the other.
    target.fragmentParameterChargingStateImage = null;
    target.fragmentParameterChargingStateText = null;
    target.fragmentParameterSolarEnergyVoltage = null;
    target.fragmentParameterSolarEnergyElectricity = null;
    target.fragmentParameterSolarEnergyStatus = null;
    target.fragmentParameterBatteryTemperature = null;
    target.fragmentParameterBatteryVoltage = null;
    target.fragmentParameterBatteryElectricity = null;
    target.fragmentParameterBatteryQuantity = null;
    target.fragmentParameterLoadVoltage = null;
    target.fragmentParameterLoadElectricity = null;
    target.fragmentParameterRefresh = null;
    target.fragmentParameterTotalPowerGeneration = null;
    target.fragmentParameterPowerGenerationOfTheDay = null;
    target.fragmentParameterTotalElectricityConsumption = null;
    target.fragmentParameterElectricityConsumptionOfTheDay = null;
    target.fragmentParameterLoadStatusText = null;
    target.fragmentParameterLoadStatusSwitch = null;
    target.fragmentParameterLoadStatusSwitchView = null;
  }
}
