package com.melmetor.solarenergy.base;

/**
 * Marks a presenter of the view type V.
 */
public interface IPresenter<V extends IView> {
}
