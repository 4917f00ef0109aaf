/*
 * Binds SearchActivity's toolbar, recycler and refresh layout fields to views found by ID under a
 * root view, and unbind nulls them again; each binding can be unbound once.
 */
package com.melmetor.solarenergy.ui.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmetor.solarenergy.R;
import com.melmetor.solarenergy.view.ImmerseToolBar;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Searches from the window's decor view, so the content view must already be set when this runs.
   */
  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // A missing ID or a view of another type fails here with the field name in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ImmerseToolBar.class);
    target.activitySearchRecycler = Utils.findRequiredViewAsType(source, R.id.activity_search_recycler, "field 'activitySearchRecycler'", RecyclerView.class);
    target.activitySearchRefresh = Utils.findRequiredViewAsType(source, R.id.activity_search_refresh, "field 'activitySearchRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind ends here, since the first already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.activitySearchRecycler = null;
    target.activitySearchRefresh = null;
  }
}
