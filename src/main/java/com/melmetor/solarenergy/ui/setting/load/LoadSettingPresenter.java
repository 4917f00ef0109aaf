/*
 * Presenter for the load-settings screen that adds nothing to BasePresenter; it only hands the
 * lifecycle provider to the base constructor.
 */
package com.melmetor.solarenergy.ui.setting.load;

import com.melmetor.solarenergy.base.BasePresenter;
import com.trello.rxlifecycle.LifecycleProvider;

public class LoadSettingPresenter extends BasePresenter<LoadSettingContract.View> implements LoadSettingContract.Presenter{


    public LoadSettingPresenter(LifecycleProvider provider) {
        super(provider);
    }
}
