/*
 * Pairs empty View and Presenter interfaces that tie SettingActivity to SettingPresenter.
 */
package com.melmetor.solarenergy.ui.setting;

import com.melmetor.solarenergy.base.IPresenter;
import com.melmetor.solarenergy.base.IView;

public class SettingContract {

    interface View extends IView {

    }

    interface Presenter extends IPresenter<View> {

    }

}
