/*
 * Presenter with no behaviour of its own; it hands the lifecycle provider, the activity, to
 * BasePresenter.
 */
package com.melmetor.solarenergy.ui.device;

import com.melmetor.solarenergy.base.BasePresenter;
import com.trello.rxlifecycle.LifecycleProvider;

public class DevicePresenter extends BasePresenter<DeviceContract.View> implements DeviceContract.Presenter {

    public DevicePresenter(LifecycleProvider lifecycleProvider) {
        super(lifecycleProvider);
    }
}
