/*
 * Start-screen presenter with no behavior of its own; StartActivity constructs it with itself as
 * the lifecycle provider.
 */
package com.melmetor.solarenergy.ui.start;

import com.melmetor.solarenergy.base.BasePresenter;
import com.trello.rxlifecycle.LifecycleProvider;

public class StartPresenter extends BasePresenter<StartContract.View> implements StartContract.Presenter{


    public StartPresenter(LifecycleProvider provider) {
        super(provider);
    }
}
