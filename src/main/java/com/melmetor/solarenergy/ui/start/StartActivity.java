package com.melmetor.solarenergy.ui.start;

import android.content.Intent;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.melmetor.solarenergy.R;
import com.melmetor.solarenergy.base.BaseActivity;
import com.melmetor.solarenergy.ui.choose.ChooseActivity;

/**
 * Launch screen that waits two seconds and then hands over to ChooseActivity.
 */
public class StartActivity extends BaseActivity<StartContract.View, StartPresenter> implements StartContract.View {

    @BindView(R.id.activity_start_root)
    LinearLayout activityStartRoot;


    @Override
    protected StartPresenter bindPresenter() {
        return new StartPresenter(this);
    }

    @Override
    protected void onViewInit() {
        // Posting on the root view runs the callback on the main thread after the 2000 ms delay;
        // if the user has closed this screen by then, the app stays closed.
        activityStartRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                startActivity(new Intent(StartActivity.this, ChooseActivity.class));
                // Finishing removes this screen from the back stack, so Back from ChooseActivity
                // does not return here.
                finish();
            }
        }, 2000);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_start;
    }
}
