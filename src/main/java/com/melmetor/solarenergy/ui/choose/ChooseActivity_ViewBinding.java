/*
 * Wires ChooseActivity's annotated fields and click handler to views in its layout. The
 * constructor looks up each id, casts it, stores it in the activity's field, and routes clicks on
 * the two choice views to onClick; unbind reverses all of it. A missing id or wrong view type
 * throws with a message naming the field. unbind works only once.
 */
package com.melmetor.solarenergy.ui.choose;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melmetor.solarenergy.R;
import com.melmetor.solarenergy.view.ImmerseToolBar;

public class ChooseActivity_ViewBinding implements Unbinder {
  private ChooseActivity target;

  /**
   * Kept here as well as in the activity so unbind can detach the listener after clearing the
   * activity's field.
   */
  private View activityChooseWifiView;

  private View activityChooseBluetoothView;

  public ChooseActivity_ViewBinding(ChooseActivity target) {
    // Uses the decor view, so the whole window's view tree is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseActivity_ViewBinding(final ChooseActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ImmerseToolBar.class);
    view = Utils.findRequiredView(source, R.id.activity_choose_wifi, "field 'activityChooseWifi' and method 'onClick'");
    target.activityChooseWifi = Utils.castView(view, R.id.activity_choose_wifi, "field 'activityChooseWifi'", TextView.class);
    activityChooseWifiView = view;
    // The debouncing listener drops further clicks until a posted reset runs, so a quick double
    // tap starts only one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_choose_bluetooth, "field 'activityChooseBluetooth' and method 'onClick'");
    target.activityChooseBluetooth = Utils.castView(view, R.id.activity_choose_bluetooth, "field 'activityChooseBluetooth'", TextView.class);
    activityChooseBluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.activityChooseWifi = null;
    target.activityChooseBluetooth = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous click classes.
    activityChooseWifiView.setOnClickListener(null);
    activityChooseWifiView = null;
    activityChooseBluetoothView.setOnClickListener(null);
    activityChooseBluetoothView = null;
  }
}
