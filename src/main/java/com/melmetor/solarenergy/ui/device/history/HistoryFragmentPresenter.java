/*
 * History presenter with no behaviour; its constructor only passes the lifecycle provider, the
 * fragment, on to BasePresenter.
 */
package com.melmetor.solarenergy.ui.device.history;

import com.melmetor.solarenergy.base.BasePresenter;
import com.trello.rxlifecycle.LifecycleProvider;

public class HistoryFragmentPresenter extends BasePresenter<HistoryFragmentContract.View> implements HistoryFragmentContract.Presenter {
    public HistoryFragmentPresenter(LifecycleProvider lifecycleProvider) {
        super(lifecycleProvider);
    }
}
