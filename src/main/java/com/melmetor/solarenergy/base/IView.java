package com.melmetor.solarenergy.base;

/**
 * What every screen offers its presenter: a way to (re)load its data.
 */
public interface IView {
    void getData();
}
