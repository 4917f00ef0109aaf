/*
 * Declares empty view and presenter interfaces that tie MainActivity to MainPresenter.
 */
package com.melmetor.solarenergy.ui.main;

import com.melmetor.solarenergy.base.IPresenter;
import com.melmetor.solarenergy.base.IView;

public class MainContract {
    interface View extends IView {
    }

    interface Presenter extends IPresenter<View> {
    }
}
