/*
 * Declares empty View and Presenter interfaces that bind the battery-setting view type to its
 * presenter type.
 */
package com.melmetor.solarenergy.ui.setting.battery;

import com.melmetor.solarenergy.base.IPresenter;
import com.melmetor.solarenergy.base.IView;

public class BatterySettingContract {
    interface View extends IView{

    }
    interface Presenter extends IPresenter<View>{

    }
}
