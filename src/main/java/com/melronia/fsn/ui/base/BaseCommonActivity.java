/*
 * Fixes the activity's presenter type to the generic IPresenter and leaves setupActivityComponent
 * empty, so nothing is injected from the app component here.
 */
package com.melronia.fsn.ui.base;

import androidx.annotation.NonNull;

import com.arms.base.BaseActivity;
import com.arms.mvp.IPresenter;

import arms.core.di.component.AppComponent;

/**
 * A screen without a presenter.
 */
public abstract class BaseCommonActivity extends BaseActivity<IPresenter> {

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }
}
