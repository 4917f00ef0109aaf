/*
 * Binds StartActivity's root layout from the window, so the activity has a view to post its
 * delayed move to the next screen on. It clears that field again in unbind, which throws if called
 * a second time.
 */
package com.melmetor.solarenergy.ui.start;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmetor.solarenergy.R;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  public StartActivity_ViewBinding(StartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StartActivity_ViewBinding(StartActivity target, View source) {
    this.target = target;

    target.activityStartRoot = Utils.findRequiredViewAsType(source, R.id.activity_start_root, "field 'activityStartRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StartActivity target = this.target;
    // target is nulled on the first call, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityStartRoot = null;
  }
}
