/*
 * Empty view and presenter interfaces pairing the device screen with its presenter.
 */
package com.melmetor.solarenergy.ui.device;

import com.melmetor.solarenergy.base.IPresenter;
import com.melmetor.solarenergy.base.IView;

public class DeviceContract {
    interface Presenter extends IPresenter<View> {
    }

    interface View extends IView {
    }
}
