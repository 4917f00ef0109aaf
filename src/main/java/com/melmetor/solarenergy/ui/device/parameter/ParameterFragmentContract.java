/*
 * Method-less view and presenter interfaces that type the fragment's pairing with its presenter.
 */
package com.melmetor.solarenergy.ui.device.parameter;

import com.melmetor.solarenergy.base.IPresenter;
import com.melmetor.solarenergy.base.IView;

public class ParameterFragmentContract {

    interface View extends IView {

    }

    interface Presenter extends IPresenter<View> {

    }
}
