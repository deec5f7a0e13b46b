/*
 * Template for MVP fragments. The presenter is injected in onCreate, before the view exists;
 * onCreateView inflates through initView and binds views, onViewCreated calls initData, and
 * onResume triggers lazyLoadData once. View bindings are released in onDestroyView but the
 * presenter only in onDestroy, so the presenter survives a view rebuilt from the back stack.
 */
package com.arms.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.arms.mvp.IPresenter;
import com.melronia.fsn.app.FsnApplication;

import javax.inject.Inject;

import arms.core.di.component.AppComponent;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base fragment: injects the screen's component, inflates and binds the view, then initialises.
 * {@link #lazyLoadData()} runs the first time the fragment is visible.
 */
public abstract class BaseFragment<P extends IPresenter> extends Fragment {
    protected final String TAG = this.getClass().getSimpleName();
    @Inject
    @Nullable
    protected P mPresenter;
    protected Context mContext;
    private Unbinder mUnbinder;
    private boolean lazyLoaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireActivity throws when the fragment is not attached, and the application must be an
        // FsnApplication.
        setupFragmentComponent(((FsnApplication) requireActivity().getApplication()).getAppComponent());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null view from initView leaves mUnbinder null, and onDestroyView then skips unbinding.
        View view = initView(inflater, container, savedInstanceState);
        if (view != null) {
            mUnbinder = ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs only in onResume, and lazyLoaded is never reset. A rebuilt view does not
        // load again, and a fragment made visible by show() or by a visibility hint after resuming
        // waits for its next onResume.
        if (!lazyLoaded && !isHidden() && getUserVisibleHint()) {
            lazyLoaded = true;
            lazyLoadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null && mUnbinder != Unbinder.EMPTY) {
            mUnbinder.unbind();
        }
        mUnbinder = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        // The reference is dropped after destroying, so this fragment no longer keeps the
        // presenter or its view.
        mPresenter = null;
    }

    public abstract View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public abstract void initData(@Nullable Bundle savedInstanceState);

    public abstract void setupFragmentComponent(@NonNull AppComponent appComponent);

    /** Called the first time the fragment is visible. */
    protected void lazyLoadData() {
    }
}
