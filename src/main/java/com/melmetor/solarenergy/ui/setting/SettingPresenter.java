/*
 * Presenter for the settings screen that adds no behaviour of its own and only hands its lifecycle
 * provider to BasePresenter.
 */
package com.melmetor.solarenergy.ui.setting;

import com.melmetor.solarenergy.base.BasePresenter;
import com.trello.rxlifecycle.LifecycleProvider;

public class SettingPresenter extends BasePresenter<SettingContract.View> implements SettingContract.Presenter {

    public SettingPresenter(LifecycleProvider provider) {
        super(provider);
    }
}
