/*
 * Declares the empty view interface SearchActivity implements and a matching empty presenter
 * interface.
 */
package com.melmetor.solarenergy.ui.search;

import com.melmetor.solarenergy.base.IPresenter;
import com.melmetor.solarenergy.base.IView;

public class SearchContract {
    interface View extends IView {
    }

    interface Presenter extends IPresenter<View> {
    }
}
