/*
 * Declares the load-settings screen's view and presenter roles, both empty beyond IView and
 * IPresenter.
 */
package com.melmetor.solarenergy.ui.setting.load;

import com.melmetor.solarenergy.base.IPresenter;
import com.melmetor.solarenergy.base.IView;

public class LoadSettingContract {

    interface View extends IView {
    }

    interface Presenter extends IPresenter<View> {
    }

}
