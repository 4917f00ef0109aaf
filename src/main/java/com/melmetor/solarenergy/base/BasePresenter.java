package com.melmetor.solarenergy.base;

import com.trello.rxlifecycle.LifecycleProvider;

/**
 * Presenter base; it keeps the screen's lifecycle provider so that work can be bound to it.
 */
public class BasePresenter<V extends IView> implements IPresenter<V> {
    protected LifecycleProvider provider;

    public BasePresenter(LifecycleProvider provider) {
        this.provider = provider;
    }
}
