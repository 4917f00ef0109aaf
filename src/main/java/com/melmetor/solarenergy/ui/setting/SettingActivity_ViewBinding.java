/*
 * Binds SettingActivity's views and click handling in the Butterknife style. The constructor looks
 * up each view by id under a root view, stores it in the activity's field, and gives the clickable
 * ones a debouncing listener that calls the activity's onClick. It keeps its own references to
 * those clicked views so that unbind can detach their listeners. unbind then clears every field
 * and listener and can run only once.
 */
package com.melmetor.solarenergy.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melmetor.solarenergy.R;
import com.melmetor.solarenergy.view.ImmerseToolBar;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and used as the guard against unbinding twice.
     */
    private SettingActivity target;

    /**
     * These references are held only so unbind can remove the click listeners.
     */
    private View activitySettingBatteryView;
    private View activitySettingLoadView;
    private View activitySettingRestoreView;
    private View activitySettingWifiView;
    private View activitySettingBluetoothView;

    public SettingActivity_ViewBinding(SettingActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's layout must already
        // be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field in the error thrown when the id is missing or the
        // view has the wrong type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ImmerseToolBar.class);
        view = Utils.findRequiredView(source, R.id.activity_setting_battery, "field 'activitySettingBattery' and method 'onClick'");
        target.activitySettingBattery = Utils.castView(view, R.id.activity_setting_battery, "field 'activitySettingBattery'", LinearLayout.class);
        activitySettingBatteryView = view;
        // Debouncing listener that drops rapid repeat clicks before calling the activity's single
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_setting_load, "field 'activitySettingLoad' and method 'onClick'");
        target.activitySettingLoad = Utils.castView(view, R.id.activity_setting_load, "field 'activitySettingLoad'", LinearLayout.class);
        activitySettingLoadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The two switches get no click binding here. SettingActivity attaches their change
        // listeners itself.
        target.activitySettingLanguage = Utils.findRequiredViewAsType(source, R.id.activity_setting_language, "field 'activitySettingLanguage'", Switch.class);
        target.activitySettingRestore = Utils.findRequiredViewAsType(source, R.id.activity_setting_restore, "field 'activitySettingRestore'", Switch.class);
        view = Utils.findRequiredView(source, R.id.activity_setting_wifi, "field 'activitySettingWifi' and method 'onClick'");
        target.activitySettingWifi = Utils.castView(view, R.id.activity_setting_wifi, "field 'activitySettingWifi'", TextView.class);
        activitySettingWifiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_setting_bluetooth, "field 'activitySettingBluetooth' and method 'onClick'");
        target.activitySettingBluetooth = Utils.castView(view, R.id.activity_setting_bluetooth, "field 'activitySettingBluetooth'", TextView.class);
        activitySettingBluetoothView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // restore_view has no field in the activity, only the click handler.
        view = Utils.findRequiredView(source, R.id.activity_setting_restore_view, "method 'onClick'");
        activitySettingRestoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.activitySettingBattery = null;
        target.activitySettingLoad = null;
        target.activitySettingLanguage = null;
        target.activitySettingRestore = null;
        target.activitySettingWifi = null;
        target.activitySettingBluetooth = null;

        // Removing the listeners drops their references to the activity.
        activitySettingBatteryView.setOnClickListener(null);
        activitySettingBatteryView = null;
        activitySettingLoadView.setOnClickListener(null);
        activitySettingLoadView = null;
        activitySettingWifiView.setOnClickListener(null);
        activitySettingWifiView = null;
        activitySettingBluetoothView.setOnClickListener(null);
        activitySettingBluetoothView = null;
        activitySettingRestoreView.setOnClickListener(null);
        activitySettingRestoreView = null;
    }
}
