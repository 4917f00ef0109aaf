/*
 * Shows a refreshable list of devices; picking any entry opens ChooseActivity and closes this
 * screen. onViewInit wires the toolbar back button, the pull-to-refresh listener and the adapter,
 * then calls getData. The first load and every refresh both go through getData.
 */
package com.melmetor.solarenergy.ui.main;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.melmetor.solarenergy.R;
import com.melmetor.solarenergy.adapter.DeviceAdapter;
import com.melmetor.solarenergy.base.BaseActivity;
import com.melmetor.solarenergy.bean.DeviceBean;
import com.melmetor.solarenergy.empty.EmptyDefault;
import com.melmetor.solarenergy.ui.choose.ChooseActivity;
import com.melmetor.solarenergy.view.ImmerseToolBar;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity<MainContract.View, MainPresenter> implements MainContract.View {
    @BindView(R.id.toolbar)
    ImmerseToolBar toolbar;
    @BindView(R.id.activity_main_recycler)
    RecyclerView activityMainRecycler;
    @BindView(R.id.activity_main_refresh)
    SwipeRefreshLayout activityMainRefresh;

    /**
     * Rebuilt from scratch on each getData call rather than appended to, so repeated refreshes
     * never grow the list.
     */
    private List<DeviceBean> deviceBeanList;

    private DeviceAdapter deviceAdapter;

    @Override
    protected int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected MainPresenter bindPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void onViewInit() {
        initToolBar(toolbar);
        mActionBar.reset()
                .setActionbarLeftImage(R.mipmap.icon_back_white)
                .addActionbarLeftImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setActionbarTitle(getResources().getString(R.string.choice_device));
        activityMainRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        activityMainRecycler.setLayoutManager(new LinearLayoutManager(this));
        //普通适配器
        deviceAdapter = new DeviceAdapter(this, "");
        deviceAdapter.setEmptyView(new EmptyDefault(this));
        deviceAdapter.setiDeviceAdapter(new DeviceAdapter.IDeviceAdapter() {
            @Override
            public void onClick(DeviceBean deviceBean) {
                // The chosen device is not passed along; ChooseActivity starts from an intent with
                // no extras.
                startActivity(new Intent(MainActivity.this, ChooseActivity.class));
                // Finishing means back from ChooseActivity won't return to this list.
                finish();
            }
        });
        activityMainRecycler.setAdapter(deviceAdapter);

        // Loads the list once at start-up; later loads come only from pull-to-refresh.
        getData();
    }

    @Override
    public void getData() {
        // Holds three new DeviceBean objects each time, so the adapter is handed exactly three
        // entries after this call.
        deviceBeanList = new ArrayList<>();
        deviceBeanList.add(new DeviceBean());
        deviceBeanList.add(new DeviceBean());
        deviceBeanList.add(new DeviceBean());
        deviceAdapter.setNewData(deviceBeanList);
        // Stops the refresh spinner at once, since the list is built synchronously on this thread.
        activityMainRefresh.setRefreshing(false);
    }
}
