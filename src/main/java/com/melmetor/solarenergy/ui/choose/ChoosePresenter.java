/*
 * Presenter for the choose screen with no logic of its own; it only passes the lifecycle provider
 * on to BasePresenter.
 */
package com.melmetor.solarenergy.ui.choose;

import com.melmetor.solarenergy.base.BasePresenter;
import com.trello.rxlifecycle.LifecycleProvider;

public class ChoosePresenter extends BasePresenter<ChooseContract.View> implements ChooseContract.Presenter {

    public ChoosePresenter(LifecycleProvider provider) {
        super(provider);
    }

}
