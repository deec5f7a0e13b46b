/*
 * Shows a list of common questions whose answers open and close, plus a link to the feedback
 * screen. Dagger injects the presenter through setupActivityComponent. initData then builds the
 * list adapter and asks the presenter for the questions matching the form_position from the
 * launching intent. The presenter hands the result back through showQuestions. Each row keeps its
 * open or closed state on its own CommonQuestion item, and the contact button passes a
 * form_position derived from the stored one to FeedbackActivity.
 */
package com.melronia.fsn.ui.activity;

import arms.core.di.component.AppComponent;
import arms.core.utils.ActivityStarter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseActivity;
import com.arms.mvp.ViewDefaults;
import com.jobview.base.ui.widget.recycleview.multitype.MultiAdapterHelper;
import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseItemBinder;
import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseViewHolder;
import com.melronia.fsn.R;
import com.melronia.fsn.contract.view.HelperView;
import com.melronia.fsn.di.component.DaggerHelperComponent;
import com.melronia.fsn.mvp.model.entity.CommonQuestion;
import com.melronia.fsn.mvp.presenter.HelperPresenter;
import com.melronia.fsn.utils.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class HelperActivity extends BaseActivity<HelperPresenter> implements HelperView {
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Created in initAdapter, which initData runs before asking for questions, so the adapter
     * exists by the time showQuestions can be called.
     */
    MultiAdapterHelper adapter;

    private void initAdapter() {
        adapter = MultiAdapterHelper.create(rv).setEnableLoadMore(false).buildAdapter()
                .register(CommonQuestion.class, new BaseItemBinder<CommonQuestion>() {

                    @Override
                    protected int getViewLayoutId() {
                        return R.layout.binder_helper;
                    }

                    @Override
                    protected void convert(BaseViewHolder holder, CommonQuestion data, int position, List<Object> payloads) {
                        TextView tv_question = holder.getView(R.id.tv_question);
                        TextView tv_answer = holder.getView(R.id.tv_answer);
                        ImageView im_arrow = holder.getView(R.id.im_arrow);

                        tv_question.setText(data.getQuestion());
                        tv_answer.setText(data.getAnswer());
                        // Applies the item's current expand flag to the answer's visibility and
                        // the arrow's rotation. It runs at once because rows are recycled, and a
                        // reused row would otherwise keep the previous item's visibility and
                        // rotation.
                        Runnable runnable = () -> {
                            tv_answer.setVisibility(data.isExpand() ? View.VISIBLE : View.GONE);
                            im_arrow.setRotation(data.isExpand() ? 180f : 0f);
                        };
                        runnable.run();

                        // The flag lives on the data item, so toggling it and re-running the same
                        // runnable updates the row now, and the state is kept when the row is
                        // bound again later.
                        View.OnClickListener click = v -> {
                            data.changeExpand();
                            runnable.run();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        };
                        holder.itemView.setOnClickListener(click);
                    }

                });
    }

    /**
     * Opens HelperActivity2 with the given form_position through ActivityStarter; the context
     * argument is only used to build the intent.
     */
    public static void start(Context context, int form_position) {
        Intent intent = new Intent(context, HelperActivity2.class);
        intent.putExtra("form_position", form_position);
        ActivityStarter.startActivity(intent);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerHelperComponent.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public void showMessage(@NonNull String message) {
        ToastUtils.show(message);
    }


    /**
     * Holds 0 until initData reads it, and stays 0 if no presenter was injected, because the read
     * sits inside the null check.
     */
    private int form_position;

    @Override
    public void showQuestions(List<CommonQuestion> data) {
        adapter.updateItemsWithNotify(data, true, true);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        initAdapter();
        if (mPresenter != null) {
            // A missing extra falls back to 1.
            form_position = getIntent().getIntExtra("form_position", 1);
            mPresenter.requestQuestions(form_position);
        }
    }

    @OnClick({R.id.backView, R.id.tv_contact_us})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backView:
                finish();
                break;
            case R.id.tv_contact_us:
                Intent intent = new Intent(this, FeedbackActivity.class);
                // Swaps the position for the feedback screen: 2 becomes 1, and any other value
                // becomes 2, including the default 1 or an unread 0.
                intent.putExtra("form_position", form_position == 2 ? 1 : 2);
                launchActivity(intent);
                break;
        }
        // Sits after the switch so that every click on either view is reported, including the one
        // that finishes the screen.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void launchActivity(Intent intent) {
        ViewDefaults.launchActivity(this, intent);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activty_helper;
    }

    @Override
    public void killMyself() {
        ViewDefaults.killMyself(this);
    }
}
