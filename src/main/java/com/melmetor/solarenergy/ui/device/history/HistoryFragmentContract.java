/*
 * Empty view and presenter interfaces that type the history fragment and its presenter to each
 * other.
 */
package com.melmetor.solarenergy.ui.device.history;

import com.melmetor.solarenergy.base.IPresenter;
import com.melmetor.solarenergy.base.IView;

public class HistoryFragmentContract {
    interface Presenter extends IPresenter<View> {
    }

    interface View extends IView {
    }
}
