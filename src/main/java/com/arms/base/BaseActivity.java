/*
 * Template for MVP activities: onCreate sets the layout, binds ButterKnife views, asks the
 * subclass to inject from the app component, then runs initActivityHelper and initData, so both
 * hooks see bound views and the injected presenter. onDestroy unbinds the views and destroys the
 * presenter. Soft-keyboard helpers sit alongside.
 */
package com.arms.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.arms.mvp.IPresenter;
import com.melronia.fsn.app.FsnApplication;

import javax.inject.Inject;

import arms.core.di.component.AppComponent;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base activity: sets the layout, binds the views, injects the screen's component, then initialises.
 */
public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity {
    protected final String TAG = this.getClass().getSimpleName();
    @Inject
    @Nullable
    protected P mPresenter;
    protected Context mContext;
    protected AppCompatActivity activity;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        activity = this;
        int layoutResID = getLayoutId(savedInstanceState);
        // A layout id of 0 skips setContentView and binding and leaves mUnbinder null, for
        // subclasses that set their content themselves.
        if (layoutResID != 0) {
            setContentView(layoutResID);
            mUnbinder = ButterKnife.bind(this);
        }
        // The application must be an FsnApplication, or this cast throws.
        setupActivityComponent(((FsnApplication) getApplication()).getAppComponent());
        initActivityHelper();
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EMPTY is what ButterKnife returns when the class has no bindings; it needs no unbinding.
        if (mUnbinder != null && mUnbinder != Unbinder.EMPTY) {
            mUnbinder.unbind();
        }
        mUnbinder = null;
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        // Dropping the reference after onDestroy keeps the finished activity from holding the
        // presenter.
        mPresenter = null;
    }

    public abstract void setupActivityComponent(@NonNull AppComponent appComponent);

    public abstract int getLayoutId(@Nullable Bundle savedInstanceState);

    public abstract void initData(@Nullable Bundle savedInstanceState);

    public boolean useEventBus() {
        return true;
    }

    public void initActivityHelper() {
    }

    public void hideInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Focus is requested first because the keyboard attaches to the focused view; a null
            // view or a missing service does nothing.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void showKeyboard(View view) {
        showInputMethod(view);
    }
}
