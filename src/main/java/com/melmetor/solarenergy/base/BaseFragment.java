/*
 * Fragment counterpart of the activity base: a BehaviorSubject records the FragmentEvent of each
 * callback for RxLifecycle, and the three abstract hooks run once the view exists. The layout is
 * inflated in onCreateView, while binding, presenter creation and onViewInit wait until
 * onViewCreated, so the presenter is created again each time the view is recreated.
 */
package com.melmetor.solarenergy.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Base of every page fragment: inflates bindLayout, binds the views, creates the presenter and
 * then calls onViewInit.
 */
public abstract class BaseFragment<V extends IView, P extends IPresenter<V>> extends Fragment implements LifecycleProvider<FragmentEvent>, IView {

    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    protected P mPresenter;

    protected abstract int bindLayout();

    protected abstract P bindPresenter();

    protected abstract void onViewInit();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(bindLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        // Bound against the inflated view, since the fragment has no view hierarchy of its own to
        // search; this must come before bindPresenter and onViewInit, which may use the bound
        // fields.
        ButterKnife.bind(this, view);
        mPresenter = bindPresenter();
        onViewInit();
    }

    @Override
    public void getData() {
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // DESTROY_VIEW goes out before super, so streams bound to the view end before the view is
        // torn down.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // bindFragment maps the current event to its closing one, for example CREATE_VIEW to
        // DESTROY_VIEW, so work bound to the view stops when the view goes while the fragment
        // lives on.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }
}
