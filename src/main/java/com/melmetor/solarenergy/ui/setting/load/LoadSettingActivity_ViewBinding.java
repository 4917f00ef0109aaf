/*
 * Wires the load-settings screen's views into LoadSettingActivity's fields and sends clicks on
 * nine views to that activity's single onClick, then undoes both in unbind. The constructor finds
 * every view under one root and fails at once on any missing or mistyped view. It keeps the nine
 * clickable views in private fields because five of them have no activity field, and the other
 * four are nulled on the activity before their listeners are removed. unbind must come after the
 * constructor and may run only once.
 */
package com.melmetor.solarenergy.ui.setting.load;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melmetor.solarenergy.R;
import com.melmetor.solarenergy.view.ImmerseToolBar;

public class LoadSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first thing in unbind; a null here is how unbind detects a
   * repeat call.
   */
  private LoadSettingActivity target;

  /**
   * Kept apart from the matching activity field so unbind can still reach this view to detach its
   * listener after that field is nulled.
   */
  private View activitySettingLoadTimeingStart1View;

  private View activitySettingLoadTimeingStop1View;

  private View activitySettingLoadTimeingStart2View;

  private View activitySettingLoadTimeingStop2View;

  /**
   * The Switch bound to activitySettingLoadNormalMode gets no listener, so taps reach onClick only
   * through this separate view, which the activity has no field for; the next four fields follow
   * the same pattern for the other switches.
   */
  private View activitySettingLoadNormalModeView;

  private View activitySettingLoadLoadModeView;

  private View activitySettingLoadLightControlSwitchView;

  private View activitySettingLoadLightControlDoubleTimeSwitchView;

  private View activitySettingLoadTimingSwitchView;

  /**
   * Uses the window's decor view as the search root, so every id must already be inflated into the
   * activity's window when this runs, or the lookups throw.
   */
  public LoadSettingActivity_ViewBinding(LoadSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in two passes: plain field lookups first, then the nine click bindings, in the same
   * order unbind later clears them. A missing id or a view of the wrong class throws
   * IllegalStateException naming the quoted field, which is what the description strings are for.
   */
  public LoadSettingActivity_ViewBinding(final LoadSettingActivity target, View source) {
    this.target = target;

    // Reused by each click binding to carry the untyped view from the lookup through the cast and
    // the listener setup.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ImmerseToolBar.class);
    target.activitySettingLoadNormalMode = Utils.findRequiredViewAsType(source, R.id.activity_setting_load_normal_mode, "field 'activitySettingLoadNormalMode'", Switch.class);
    target.activitySettingLoadLoadMode = Utils.findRequiredViewAsType(source, R.id.activity_setting_load_load_mode, "field 'activitySettingLoadLoadMode'", Switch.class);
    target.activitySettingLoadLightControlSwitch = Utils.findRequiredViewAsType(source, R.id.activity_setting_load_light_control_switch, "field 'activitySettingLoadLightControlSwitch'", Switch.class);
    target.activitySettingLoadStartingVoltage = Utils.findRequiredViewAsType(source, R.id.activity_setting_load_starting_voltage, "field 'activitySettingLoadStartingVoltage'", EditText.class);
    target.activitySettingLoadCloseVoltage = Utils.findRequiredViewAsType(source, R.id.activity_setting_load_close_voltage, "field 'activitySettingLoadCloseVoltage'", EditText.class);
    target.activitySettingLoadLightControlLayout = Utils.findRequiredViewAsType(source, R.id.activity_setting_load_light_control_layout, "field 'activitySettingLoadLightControlLayout'", LinearLayout.class);
    target.activitySettingLoadLightControlDoubleTimeSwitch = Utils.findRequiredViewAsType(source, R.id.activity_setting_load_light_control_double_time_switch, "field 'activitySettingLoadLightControlDoubleTimeSwitch'", Switch.class);
    target.activitySettingLoadStartingVoltage2 = Utils.findRequiredViewAsType(source, R.id.activity_setting_load_starting_voltage_2, "field 'activitySettingLoadStartingVoltage2'", EditText.class);
    target.activitySettingLoadDelayed1 = Utils.findRequiredViewAsType(source, R.id.activity_setting_load_delayed_1, "field 'activitySettingLoadDelayed1'", EditText.class);
    target.activitySettingLoadCloseVoltage2 = Utils.findRequiredViewAsType(source, R.id.activity_setting_load_close_voltage_2, "field 'activitySettingLoadCloseVoltage2'", EditText.class);
    target.activitySettingLoadDelayed2 = Utils.findRequiredViewAsType(source, R.id.activity_setting_load_delayed_2, "field 'activitySettingLoadDelayed2'", EditText.class);
    target.activitySettingLoadLightControlDoubleTimeLayout = Utils.findRequiredViewAsType(source, R.id.activity_setting_load_light_control_double_time_layout, "field 'activitySettingLoadLightControlDoubleTimeLayout'", LinearLayout.class);
    target.activitySettingLoadTimingSwitch = Utils.findRequiredViewAsType(source, R.id.activity_setting_load_timing_switch, "field 'activitySettingLoadTimingSwitch'", Switch.class);
    target.activitySettingLoadTimingLayout = Utils.findRequiredViewAsType(source, R.id.activity_setting_load_timing_layout, "field 'activitySettingLoadTimingLayout'", LinearLayout.class);
    target.activitySettingLoadRefresh = Utils.findRequiredViewAsType(source, R.id.activity_setting_load_refresh, "field 'activitySettingLoadRefresh'", SwipeRefreshLayout.class);
    // The description names both the field and onClick because this one lookup serves the typed
    // field and the click binding.
    view = Utils.findRequiredView(source, R.id.activity_setting_load_timeing_start_1, "field 'activitySettingLoadTimeingStart1' and method 'onClick'");
    // castView checks the found view against TextView, so a layout that uses another class for
    // this id fails at bind time rather than on first use.
    target.activitySettingLoadTimeingStart1 = Utils.castView(view, R.id.activity_setting_load_timeing_start_1, "field 'activitySettingLoadTimeingStart1'", TextView.class);
    // Saved before the listener goes on so unbind can remove it even after the activity field is
    // cleared.
    activitySettingLoadTimeingStart1View = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables
    // clicking after an accepted one, and that gate is shared by every such listener, so a quick
    // double tap, or taps on two of these views in one frame, reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All nine listeners forward to the same onClick with the clicked view, so that method
        // must tell the sources apart by the view it receives.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_load_timeing_stop_1, "field 'activitySettingLoadTimeingStop1' and method 'onClick'");
    target.activitySettingLoadTimeingStop1 = Utils.castView(view, R.id.activity_setting_load_timeing_stop_1, "field 'activitySettingLoadTimeingStop1'", TextView.class);
    activitySettingLoadTimeingStop1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_load_timeing_start_2, "field 'activitySettingLoadTimeingStart2' and method 'onClick'");
    target.activitySettingLoadTimeingStart2 = Utils.castView(view, R.id.activity_setting_load_timeing_start_2, "field 'activitySettingLoadTimeingStart2'", TextView.class);
    activitySettingLoadTimeingStart2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_load_timeing_stop_2, "field 'activitySettingLoadTimeingStop2' and method 'onClick'");
    target.activitySettingLoadTimeingStop2 = Utils.castView(view, R.id.activity_setting_load_timeing_stop_2, "field 'activitySettingLoadTimeingStop2'", TextView.class);
    activitySettingLoadTimeingStop2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These overlay views bind only a listener: the description mentions just onClick, and nothing
    // is cast or stored on the activity.
    view = Utils.findRequiredView(source, R.id.activity_setting_load_normal_mode_view, "method 'onClick'");
    activitySettingLoadNormalModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_load_load_mode_view, "method 'onClick'");
    activitySettingLoadLoadModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_load_light_control_switch_view, "method 'onClick'");
    activitySettingLoadLightControlSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_load_light_control_double_time_switch_view, "method 'onClick'");
    activitySettingLoadLightControlDoubleTimeSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_load_timing_switch_view, "method 'onClick'");
    activitySettingLoadTimingSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Order matters: this.target is nulled before anything else so a second call throws instead of
   * clearing twice, then the activity fields are nulled, then the nine listeners are removed so
   * the views stop holding the anonymous listeners that capture the activity.
   */
  @Override
  public void unbind() {
    LoadSettingActivity target = this.target;
    // A repeat call ends here because the first one already nulled the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.activitySettingLoadNormalMode = null;
    target.activitySettingLoadLoadMode = null;
    target.activitySettingLoadLightControlSwitch = null;
    target.activitySettingLoadStartingVoltage = null;
    target.activitySettingLoadCloseVoltage = null;
    target.activitySettingLoadLightControlLayout = null;
    target.activitySettingLoadLightControlDoubleTimeSwitch = null;
    target.activitySettingLoadStartingVoltage2 = null;
    target.activitySettingLoadDelayed1 = null;
    target.activitySettingLoadCloseVoltage2 = null;
    target.activitySettingLoadDelayed2 = null;
    target.activitySettingLoadLightControlDoubleTimeLayout = null;
    target.activitySettingLoadTimingSwitch = null;
    target.activitySettingLoadTimingLayout = null;
    target.activitySettingLoadRefresh = null;
    target.activitySettingLoadTimeingStart1 = null;
    target.activitySettingLoadTimeingStop1 = null;
    target.activitySettingLoadTimeingStart2 = null;
    target.activitySettingLoadTimeingStop2 = null;

    // Each listener is removed through the privately saved view, since the activity's references
    // to the timing views were nulled just above.
    activitySettingLoadTimeingStart1View.setOnClickListener(null);
    activitySettingLoadTimeingStart1View = null;
    activitySettingLoadTimeingStop1View.setOnClickListener(null);
    activitySettingLoadTimeingStop1View = null;
    activitySettingLoadTimeingStart2View.setOnClickListener(null);
    activitySettingLoadTimeingStart2View = null;
    activitySettingLoadTimeingStop2View.setOnClickListener(null);
    activitySettingLoadTimeingStop2View = null;
    activitySettingLoadNormalModeView.setOnClickListener(null);
    activitySettingLoadNormalModeView = null;
    activitySettingLoadLoadModeView.setOnClickListener(null);
    activitySettingLoadLoadModeView = null;
    activitySettingLoadLightControlSwitchView.setOnClickListener(null);
    activitySettingLoadLightControlSwitchView = null;
    activitySettingLoadLightControlDoubleTimeSwitchView.setOnClickListener(null);
    activitySettingLoadLightControlDoubleTimeSwitchView = null;
    activitySettingLoadTimingSwitchView.setOnClickListener(null);
    activitySettingLoadTimingSwitchView = null;
  }
}
