/*
 * Empty view and presenter roles for the start screen, extending IView and IPresenter.
 */
package com.melmetor.solarenergy.ui.start;

import com.melmetor.solarenergy.base.IPresenter;
import com.melmetor.solarenergy.base.IView;

public class StartContract {

    interface View extends IView {
    }

    interface Presenter extends IPresenter<View> {
    }

}
