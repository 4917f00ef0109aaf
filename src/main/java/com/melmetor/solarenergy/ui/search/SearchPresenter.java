/*
 * Presenter for the search screen that adds no behaviour of its own and only hands its lifecycle
 * provider to BasePresenter.
 */
package com.melmetor.solarenergy.ui.search;

import com.melmetor.solarenergy.base.BasePresenter;
import com.trello.rxlifecycle.LifecycleProvider;

public class SearchPresenter extends BasePresenter<SearchContract.View> implements SearchContract.Presenter {

    public SearchPresenter(LifecycleProvider provider) {
        super(provider);
    }
}
