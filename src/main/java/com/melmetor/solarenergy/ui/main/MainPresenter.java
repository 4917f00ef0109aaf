/*
 * Adds nothing to BasePresenter; MainActivity passes itself as the lifecycle provider through this
 * constructor.
 */
package com.melmetor.solarenergy.ui.main;

import com.melmetor.solarenergy.base.BasePresenter;
import com.trello.rxlifecycle.LifecycleProvider;

public class MainPresenter extends BasePresenter<MainContract.View> implements MainContract.Presenter{
    public MainPresenter(LifecycleProvider lifecycle) {
        super(lifecycle);
    }
}
