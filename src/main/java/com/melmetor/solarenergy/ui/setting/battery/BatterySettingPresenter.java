/*
 * Implements the empty battery-setting presenter contract entirely through BasePresenter, passing
 * the given LifecycleProvider straight to its constructor.
 */
package com.melmetor.solarenergy.ui.setting.battery;

import com.melmetor.solarenergy.base.BasePresenter;
import com.trello.rxlifecycle.LifecycleProvider;

public class BatterySettingPresenter extends BasePresenter<BatterySettingContract.View> implements BatterySettingContract.Presenter{

    public BatterySettingPresenter(LifecycleProvider lifecycleProvider) {
        super(lifecycleProvider);
    }
}
