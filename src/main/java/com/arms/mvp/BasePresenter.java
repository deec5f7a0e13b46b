/*
 * Base MVP presenter: each constructor calls onStart, which ties the presenter and a
 * lifecycle-aware model to the view's lifecycle. Subscriptions added through addDispose are
 * disposed together in onDestroy, which also destroys the model and drops every reference.
 */
package com.arms.mvp;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.melronia.fsn.util.Logger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base presenter: holds the model and the view, and the subscriptions made for the view.
 */
public class BasePresenter<M extends IModel, V extends IView> implements IPresenter, LifecycleObserver {
    protected final String TAG = this.getClass().getSimpleName();
    protected CompositeDisposable mCompositeDisposable;
    protected M mModel;
    protected V mRootView;

    public BasePresenter(M model, V rootView) {
        this.mModel = model;
        this.mRootView = rootView;
        onStart();
    }

    public BasePresenter(V rootView) {
        this.mRootView = rootView;
        onStart();
    }

    public BasePresenter() {
        onStart();
    }

    @Override
    public void onStart() {
        // A view that is not a LifecycleOwner, or the null view of the no-argument constructor,
        // registers nothing.
        if (mRootView instanceof LifecycleOwner) {
            ((LifecycleOwner) mRootView).getLifecycle().addObserver(this);
            if (mModel instanceof LifecycleObserver) {
                ((LifecycleOwner) mRootView).getLifecycle().addObserver((LifecycleObserver) mModel);
            }
        }
    }

    @Override
    public void onDestroy() {
        unDispose();
        if (mModel != null) {
            mModel.onDestroy();
        }
        this.mModel = null;
        this.mRootView = null;
        this.mCompositeDisposable = null;
    }

    public boolean useEventBus() {
        return true;
    }

    /**
     * The composite is made on first use, and made again if a subscription is added after
     * onDestroy set it to null.
     */
    public void addDispose(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public void unDispose() {
        if (mCompositeDisposable != null) {
            // clear disposes every held subscription and leaves the composite usable for new ones.
            mCompositeDisposable.clear();
        }
    }

    /**
     * Reports the outcome of an API call.
     */
    protected void logApi(String api, String status, String errorMessage) {
        // Null arguments print as null in the message.
        Logger.d(TAG, "api " + api + " " + status + " " + errorMessage);
    }
}
