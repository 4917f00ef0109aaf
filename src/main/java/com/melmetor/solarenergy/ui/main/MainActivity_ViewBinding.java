/*
 * Binds MainActivity's toolbar, recycler and refresh layout fields to views found by ID, and
 * unbind nulls them again; unbind works once per binding.
 */
package com.melmetor.solarenergy.ui.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmetor.solarenergy.R;
import com.melmetor.solarenergy.view.ImmerseToolBar;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Uses the window's decor view as the search root, so the lookups only succeed once the
   * activity's content view has been set.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ImmerseToolBar.class);
    target.activityMainRecycler = Utils.findRequiredViewAsType(source, R.id.activity_main_recycler, "field 'activityMainRecycler'", RecyclerView.class);
    target.activityMainRefresh = Utils.findRequiredViewAsType(source, R.id.activity_main_refresh, "field 'activityMainRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Reached on a second unbind, since the first already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same three fields the constructor set.
    target.toolbar = null;
    target.activityMainRecycler = null;
    target.activityMainRefresh = null;
  }
}
