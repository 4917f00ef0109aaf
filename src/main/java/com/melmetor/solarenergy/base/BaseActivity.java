/*
 * Base activity that is also its own RxLifecycle provider: each lifecycle callback pushes the
 * matching ActivityEvent into one BehaviorSubject, and bindToLifecycle and bindUntilEvent build
 * transformers from that subject, so streams end at the matching or chosen event. Subclasses
 * supply the layout, the presenter and the first view setup through the three abstract hooks,
 * which onCreate calls in a fixed order.
 */
package com.melmetor.solarenergy.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.melmetor.solarenergy.utils.SPUtil;
import com.melmetor.solarenergy.view.ActionBar;
import com.melmetor.solarenergy.view.ImmerseToolBar;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.util.Locale;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Base of every screen: applies the language setting, sets the layout from bindLayout, binds the
 * views, creates the presenter and then calls onViewInit.
 */
public abstract class BaseActivity<V extends IView, P extends IPresenter<V>> extends AppCompatActivity implements LifecycleProvider<ActivityEvent>, IView {

    /**
     * A BehaviorSubject gives the latest event to each new subscriber, so a stream bound after
     * onResume still sees the current state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    protected P mPresenter;
    protected ActionBar mActionBar;

    protected abstract int bindLayout();

    protected abstract P bindPresenter();

    protected abstract void onViewInit();

    /**
     * English when the stored "isEN" is true, Chinese otherwise, for this screen and its dialogs.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // The configuration is copied so that the base context's own configuration is left
        // unchanged.
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.setLocale(SPUtil.getBoolean(newBase, "isEN") ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE);
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        setContentView(bindLayout());
        // The order matters: views must be bound before the presenter and onViewInit touch them,
        // and mPresenter is set before onViewInit so that it can use it.
        ButterKnife.bind(this);
        mPresenter = bindPresenter();
        onViewInit();
    }

    @Override
    public void getData() {
    }

    /**
     * Puts the app's own ActionBar into the toolbar; the screen then fills mActionBar.
     */
    protected void initToolBar(ImmerseToolBar toolbar) {
        mActionBar = new ActionBar(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.addView(mActionBar, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // Teardown events go out before super, so bound streams unsubscribe before the activity
        // moves on to the next state.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // bindActivity ends a stream at the event that mirrors the one current when it subscribed:
        // subscribed after CREATE, it ends at DESTROY; after RESUME, it ends at PAUSE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }
}
