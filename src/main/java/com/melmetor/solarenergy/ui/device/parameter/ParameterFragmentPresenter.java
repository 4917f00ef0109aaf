/*
 * Adds nothing to BasePresenter; the fragment creates it in bindPresenter, passing itself as the
 * lifecycle provider.
 */
package com.melmetor.solarenergy.ui.device.parameter;

import com.melmetor.solarenergy.base.BasePresenter;
import com.trello.rxlifecycle.LifecycleProvider;

public class ParameterFragmentPresenter extends BasePresenter<ParameterFragmentContract.View> implements ParameterFragmentContract.Presenter {

    public ParameterFragmentPresenter(LifecycleProvider provider) {
        super(provider);
    }
}
