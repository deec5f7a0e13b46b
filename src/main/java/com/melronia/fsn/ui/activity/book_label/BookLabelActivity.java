/*
 * Guide screen built on BaseActivity with no presenter. Its one behaviour is the done button,
 * which sets RESULT_OK and closes, so leaving by back returns the platform default RESULT_CANCELED
 * instead.
 */
package com.melronia.fsn.ui.activity.book_label;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.arms.base.BaseActivity;
import com.arms.mvp.IPresenter;
import com.melronia.fsn.R;

import arms.core.di.component.AppComponent;

/**
 * 选择阅读偏好后的引导页, 点"开始阅读"返回 RESULT_OK.
 */
public class BookLabelActivity extends BaseActivity<IPresenter> {

    /**
     * Nothing is injected.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_book_label;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.tv_done).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
