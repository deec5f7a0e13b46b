/*
 * Base for data-binding activities. onCreate sets the layout, reads VM and B from the subclass's
 * type arguments, binds B to the content view by reflection, and binds ButterKnife views. It then
 * gets VM from a ViewModelProvider and finally calls initForSave.
 */
package com.jobview.base.ui.base.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.jobview.base.ui.base.IView;
import com.jobview.base.ui.base.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of a data-binding screen: sets the layout, binds it to a B, makes the screen's VM, then
 * calls {@link #initForSave}. VM and B are the subclass's type arguments.
 */
public abstract class BaseMvvmActivity<VM extends ViewModel, B extends ViewBinding, V extends IView> extends AppCompatActivity {
    protected B binding;
    private VM viewModel;
    private Unbinder unbinder;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Only the direct superclass is read, so a subclass must extend this class itself with
        // concrete types. Foo extends BaseMvvmActivity<FooVM, FooBinding, FooView> gives types[0]
        // FooVM and types[1] FooBinding.
        Type[] types = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
        try {
            // The static bind(View) of B is invoked on the content frame, which is only filled
            // after setContentView above.
            binding = (B) ((Class<?>) types[1]).getMethod("bind", android.view.View.class)
                    .invoke(null, findViewById(android.R.id.content));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        unbinder = ButterKnife.bind(this);
        viewModel = new ViewModelProvider(this).get((Class<VM>) types[0]);
        initForSave(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    public VM getViewModel() {
        return viewModel;
    }

    public abstract int getLayoutId();

    public abstract void initForSave(Bundle savedInstanceState);
}
