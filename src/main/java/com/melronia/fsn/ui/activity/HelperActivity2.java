/*
 * Shows the same question list on the MVVM base. The layout comes through data binding, and a
 * HelperViewModel loads the questions and publishes them as LiveData, which this activity observes
 * to fill the adapter. initForSave wires the two buttons, reads form_position, builds the adapter,
 * subscribes, and only then triggers the load. The activity also reports a screen URL for Sensors
 * Data tracking.
 */
package com.melronia.fsn.ui.activity;

import arms.core.utils.ActivityStarter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import butterknife.OnClick;

import com.jobview.base.ui.base.IView;
import com.jobview.base.ui.base.activity.BaseMvvmActivity;
import com.jobview.base.ui.widget.recycleview.multitype.MultiAdapterHelper;
import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseBindingItemBinder;
import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseViewHolder;
import com.melronia.fsn.R;
import com.melronia.fsn.databinding.ActivtyHelper2Binding;
import com.melronia.fsn.databinding.BinderHelperBinding;
import com.melronia.fsn.track.ScreenUrlRegistry;
import com.melronia.fsn.mvp.model.entity.CommonQuestion;
import com.melronia.fsn.ui.viewmodel.HelperViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HelperActivity2 extends BaseMvvmActivity<HelperViewModel, ActivtyHelper2Binding, IView> implements ScreenAutoTracker {

    @Override
    public String getScreenUrl() {
        // Looks up the screen URL by fully qualified class name; if the lookup throws, the class
        // name itself is returned instead.
        try {
            return ScreenUrlRegistry.getScreenUrls().get(this.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
            return getClass().getName();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activty_helper2;
    }

    MultiAdapterHelper adapter;

    private void initAdapter() {
        adapter = MultiAdapterHelper.create(binding.rv).setEnableLoadMore(false).buildAdapter()
                .register(CommonQuestion.class, new BaseBindingItemBinder<CommonQuestion, BinderHelperBinding>(1) {

                    @Override
                    protected int getViewLayoutId() {
                        return R.layout.binder_helper;
                    }

                    // Calls the base binder's convert, so the click listener can run the binding
                    // again after the expand flag changes.
                    private void convertItem(BaseViewHolder holder, CommonQuestion data, int position, List<Object> payloads) {
                        super.convert(holder, data, position, payloads);
                    }

                    @Override
                    protected void convert(BaseViewHolder holder, CommonQuestion data, int position, List<Object> payloads) {
                        // The base binding runs here and again through the runnable just below, so
                        // each convert call binds the row twice.
                        super.convert(holder, data, position, payloads);
                        Runnable runnable = () -> convertItem(holder, data, position, payloads);
                        runnable.run();
                        // Flips the item's expand flag and rebinds the row from it, so the open
                        // state stays on the data item across recycling.
                        View.OnClickListener click = v -> {
                            data.changeExpand();
                            runnable.run();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        };
                        holder.itemView.setOnClickListener(click);
                    }

                });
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
                // 2 becomes 1 and any other value becomes 2, so for the default 1 the feedback
                // screen receives 2.
                intent.putExtra("form_position", formPosition == 2 ? 1 : 2);
                ActivityStarter.startActivity(intent);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private int formPosition;

    @Override
    public void initForSave(Bundle savedInstanceState) {
        // These listeners are set directly on the binding's views and lead to the same onClick
        // that the annotation names.
        binding.backView.setOnClickListener(this::onClick);
        binding.tvContactUs.setOnClickListener(this::onClick);

        formPosition = getIntent().getIntExtra("form_position", 1);
        // The adapter has to exist before the observer can deliver data, so it is built before
        // subscribing.
        initAdapter();
        getViewModel().getQuestions().observe(this, new Observer<List<CommonQuestion>>() {
            @Override
            public void onChanged(List<CommonQuestion> data) {
                adapter.updateItemsWithNotify(data, true, true);
            }
        });
        // The load is requested after the observer is registered, so its result reaches the
        // adapter.
        getViewModel().loadQuestions(formPosition);
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // No extra tracking properties are attached to this screen.
        return null;
    }

}
