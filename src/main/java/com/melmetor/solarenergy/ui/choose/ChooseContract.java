/*
 * Empty View and Presenter interfaces that fit the choose screen into the base MVP types; neither
 * adds methods.
 */
package com.melmetor.solarenergy.ui.choose;

import com.melmetor.solarenergy.base.IPresenter;
import com.melmetor.solarenergy.base.IView;

public class ChooseContract {

    interface View extends IView {

    }

    interface Presenter extends IPresenter<View> {

    }
}
