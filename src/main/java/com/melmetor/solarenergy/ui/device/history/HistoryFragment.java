/*
 * Fragment that inflates fragment_history and builds a HistoryFragmentPresenter with itself as
 * lifecycle provider; onViewInit does nothing, so the page shows only its layout.
 */
package com.melmetor.solarenergy.ui.device.history;

import com.melmetor.solarenergy.R;
import com.melmetor.solarenergy.base.BaseFragment;

public class HistoryFragment extends BaseFragment<HistoryFragmentContract.View, HistoryFragmentPresenter> implements HistoryFragmentContract.View {


    @Override
    protected int bindLayout() {
        return R.layout.fragment_history;
    }

    @Override
    protected HistoryFragmentPresenter bindPresenter() {
        return new HistoryFragmentPresenter(this);
    }

    @Override
    protected void onViewInit() {
    }
}
