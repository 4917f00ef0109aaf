/*
 * Connects DeviceActivity's annotated fields to views found in a source view and routes clicks on
 * the two tab labels to its onClick. The one-argument constructor uses the window's decor view as
 * the source. Every lookup is required, so a missing id fails inside the constructor. unbind nulls
 * the fields and detaches the click listeners; it works once, since a second call finds target
 * null and throws.
 */
package com.melmetor.solarenergy.ui.device;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melmetor.solarenergy.R;
import com.melmetor.solarenergy.view.ImmerseToolBar;

public class DeviceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as cleared.
   */
  private DeviceActivity target;

  /**
   * The label views are kept here so unbind can still detach their listeners after the target's
   * own fields are nulled.
   */
  private View activityDeviceParameterView;

  private View activityDeviceHistoryView;

  public DeviceActivity_ViewBinding(DeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceActivity_ViewBinding(final DeviceActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ImmerseToolBar.class);
    view = Utils.findRequiredView(source, R.id.activity_device_parameter, "field 'activityDeviceParameter' and method 'onClick'");
    target.activityDeviceParameter = Utils.castView(view, R.id.activity_device_parameter, "field 'activityDeviceParameter'", TextView.class);
    activityDeviceParameterView = view;
    // The debouncing listener drops rapid repeat clicks before passing the view to target.onClick,
    // which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_device_history, "field 'activityDeviceHistory' and method 'onClick'");
    target.activityDeviceHistory = Utils.castView(view, R.id.activity_device_history, "field 'activityDeviceHistory'", TextView.class);
    activityDeviceHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityDeviceViewpager = Utils.findRequiredViewAsType(source, R.id.activity_device_viewpager, "field 'activityDeviceViewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.activityDeviceParameter = null;
    target.activityDeviceHistory = null;
    target.activityDeviceViewpager = null;

    activityDeviceParameterView.setOnClickListener(null);
    activityDeviceParameterView = null;
    activityDeviceHistoryView.setOnClickListener(null);
    activityDeviceHistoryView = null;
  }
}
