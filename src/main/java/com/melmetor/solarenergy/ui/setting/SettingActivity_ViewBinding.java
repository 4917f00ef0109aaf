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

/**
 * Binds the settings views and routes five click targets to SettingActivity.onClick.
 */
public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    /**
     * Each clickable view is kept so unbind can remove its listener.
     */
    private View view7f080059;
    private View view7f08005f;
    private View view7f080079;
    private View view7f08007a;
    private View view7f08005d;

    public SettingActivity_ViewBinding(SettingActivity target) {
        // Binds against the whole window, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description if an id is absent from the layout.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ImmerseToolBar.class);
        view = Utils.findRequiredView(source, R.id.activity_setting_battery, "field 'activitySettingBattery' and method 'onClick'");
        target.activitySettingBattery = Utils.castView(view, R.id.activity_setting_battery, "field 'activitySettingBattery'", LinearLayout.class);
        view7f080059 = view;
        // The debouncing listener drops clicks that come in too close together, which guards
        // against a double-tap starting two activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_setting_load, "field 'activitySettingLoad' and method 'onClick'");
        target.activitySettingLoad = Utils.castView(view, R.id.activity_setting_load, "field 'activitySettingLoad'", LinearLayout.class);
        view7f08005f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.activitySettingLanguage = Utils.findRequiredViewAsType(source, R.id.activity_setting_language, "field 'activitySettingLanguage'", Switch.class);
        target.activitySettingRestore = Utils.findRequiredViewAsType(source, R.id.activity_setting_restore, "field 'activitySettingRestore'", Switch.class);
        view = Utils.findRequiredView(source, R.id.activity_setting_wifi, "field 'activitySettingWifi' and method 'onClick'");
        target.activitySettingWifi = Utils.castView(view, R.id.activity_setting_wifi, "field 'activitySettingWifi'", TextView.class);
        view7f08007a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_setting_bluetooth, "field 'activitySettingBluetooth' and method 'onClick'");
        target.activitySettingBluetooth = Utils.castView(view, R.id.activity_setting_bluetooth, "field 'activitySettingBluetooth'", TextView.class);
        view7f08005d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The restore row has a listener only and no field on the activity.
        view = Utils.findRequiredView(source, R.id.activity_setting_restore_view, "method 'onClick'");
        view7f080079 = view;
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
        // A second unbind call is rejected with an exception rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.activitySettingBattery = null;
        target.activitySettingLoad = null;
        target.activitySettingLanguage = null;
        target.activitySettingRestore = null;
        target.activitySettingWifi = null;
        target.activitySettingBluetooth = null;

        // Listeners are cleared so the views no longer reach the activity after unbinding.
        view7f080059.setOnClickListener(null);
        view7f080059 = null;
        view7f08005f.setOnClickListener(null);
        view7f08005f = null;
        view7f08007a.setOnClickListener(null);
        view7f08007a = null;
        view7f08005d.setOnClickListener(null);
        view7f08005d = null;
        view7f080079.setOnClickListener(null);
        view7f080079 = null;
    }
}
