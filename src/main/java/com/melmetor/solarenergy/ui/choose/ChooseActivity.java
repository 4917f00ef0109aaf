/*
 * Lets the user pick Wi-Fi or Bluetooth as the connection type. Either choice opens SearchActivity
 * with a "type" extra of "wifi" or "bluetooth" and finishes this screen, so going back from search
 * does not return here. The toolbar arrow and the hardware back key both just finish. The
 * presenter adds no behavior.
 */
package com.melmetor.solarenergy.ui.choose;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melmetor.solarenergy.R;
import com.melmetor.solarenergy.base.BaseActivity;
import com.melmetor.solarenergy.ui.search.SearchActivity;
import com.melmetor.solarenergy.view.ImmerseToolBar;

public class ChooseActivity extends BaseActivity<ChooseContract.View, ChoosePresenter> implements ChooseContract.View {

    @BindView(R.id.toolbar)
    ImmerseToolBar toolbar;
    @BindView(R.id.activity_choose_wifi)
    TextView activityChooseWifi;
    @BindView(R.id.activity_choose_bluetooth)
    TextView activityChooseBluetooth;

    @Override
    protected ChoosePresenter bindPresenter() {
        // The activity itself goes in as the LifecycleProvider that the presenter's constructor
        // takes.
        return new ChoosePresenter(this);
    }

    @Override
    protected void onViewInit() {

        initToolBar(toolbar);
        // reset clears any earlier toolbar setup before the title, back icon and its listener are
        // applied in a chain.
        mActionBar.reset()
                .setActionbarTitle(getResources().getString(R.string.connection))
                .setActionbarLeftImage(R.mipmap.icon_back_white)
                .addActionbarLeftImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_choose;
    }

    /**
     * The binding class routes clicks on both ids here; the switch tells them apart by view id.
     */
    @OnClick({R.id.activity_choose_wifi, R.id.activity_choose_bluetooth})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_choose_wifi:
                startActivity(new Intent(ChooseActivity.this, SearchActivity.class).putExtra("type","wifi"));
                finish();
                break;
            case R.id.activity_choose_bluetooth:
                startActivity(new Intent(ChooseActivity.this, SearchActivity.class).putExtra("type","bluetooth"));
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes directly and returns true, so the superclass's default back handling is
        // skipped; any other key falls through to it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
