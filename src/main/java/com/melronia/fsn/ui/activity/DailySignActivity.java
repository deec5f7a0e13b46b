/*
 * Shows a daily sign-in grid and lets the user sign for the current day. initData builds the grid
 * adapter first and then asks the presenter for data. The presenter answers through
 * showActivityData, which stores the data, picks the first day flagged as selected and fills the
 * grid. Pressing the sign button sends that day's id to the presenter, and onSignSuccess then
 * marks the day done, redraws the grid and button, records the time and shows a success dialog.
 * selectedSign is shared state read by the button, the icon binder and the click handler.
 */
package com.melronia.fsn.ui.activity;

import arms.core.di.component.AppComponent;
import arms.core.utils.ActivityStarter;
import arms.core.utils.Preconditions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseActivity;
import com.arms.mvp.ViewDefaults;
import com.jobview.base.ui.widget.recycleview.multitype.ItemViewBinder;
import com.jobview.base.ui.widget.recycleview.multitype.Linker;
import com.jobview.base.ui.widget.recycleview.multitype.MultiAdapterHelper;
import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseItemBinder;
import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseViewHolder;
import com.jobview.base.ui.widget.shape.ShapeTextView;
import com.jobview.base.ui.widget.shape.ShapeView;
import com.melronia.fsn.R;
import com.melronia.fsn.contract.view.DailySignView;
import com.melronia.fsn.di.component.DaggerDailySignComponent;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.RechargeSuccessEvent;
import com.melronia.fsn.mvp.model.entity.ActivityBean;
import com.melronia.fsn.mvp.model.entity.DailySignListEntity;
import com.melronia.fsn.mvp.presenter.DailySignPresenter;
import com.melronia.fsn.track.ScreenUrlRegistry;
import com.melronia.fsn.ui.dialog.SignRulerDialog;
import com.melronia.fsn.ui.dialog.SignSuccessDialog;
import com.melronia.fsn.utils.PreferenceHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DailySignActivity extends BaseActivity<DailySignPresenter> implements DailySignView, ScreenAutoTracker {


    @BindView(R.id.rv_sign)
    RecyclerView rvSign;
    @BindView(R.id.btn_sign)
    ShapeTextView btnSign;


    /**
     * The first day in the server list whose select flag is set. It stays null if no day is
     * flagged, which leaves signing impossible and makes IconDayBinder use 0 as the selected day.
     */
    private DailySignListEntity.DailySignBean selectedSign = null;

    /**
     * Server data for the page. Its rule text feeds the rules dialog, and its presence gates the
     * sign button.
     */
    private ActivityBean activityBean;

    /**
     * Built in setupAdapter. It must exist before showActivityData or onSignSuccess runs, and
     * initData ensures this by building it before loading data.
     */
    MultiAdapterHelper adapter;



    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the dependency graph with this activity as the view and injects this activity's
        // dependencies.
        DaggerDailySignComponent.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ActivityStarter.showMessage(message);
    }


    @Override
    public void onSignSuccess(int signDay) {
        // Only the day picked in showActivityData can be signed; with no day picked, the success
        // callback changes nothing.
        if(selectedSign != null){
            selectedSign.finishSign();
            refreshSignButton();
            // A full refresh is needed because IconDayBinder styles every cell relative to
            // selectedSign, not just the signed one.
            adapter.notifyDataSetChanged();
            // Stores the sign time, in milliseconds since the epoch, under last_sign_time.
            PreferenceHelper.getInstance().putLong("last_sign_time",System.currentTimeMillis());
            new SignSuccessDialog(activity,selectedSign.getSuccess_desc()).show();
            EventBus.getInstance().post(new RechargeSuccessEvent());
        }
    }

    @Override
    public void showActivityData(ActivityBean activityData) {
        if(activityData == null){
            showMessage("数据异常");
            return;
        }

        // Stored before the sign list is checked, so the rules link still works when the list is
        // missing.
        activityBean = activityData;

        DailySignListEntity dailySignData = activityData.getDailySignData();
        if(dailySignData == null || dailySignData.getSign_list() == null){
            showMessage("数据异常");
            return;
        }


        // Takes the first day with the select flag and stops; later flagged days are ignored.
        // selectedSign is set before the adapter update below so that the binders see it when they
        // draw.
        for (DailySignListEntity.DailySignBean sign:activityData.getDailySignData().getSign_list()) {
            if(sign.getSelect()){
                selectedSign = sign;
                refreshSignButton();
                break;
            }
        }

        // Passes the whole list to the adapter, which picks a binder for each item by its mystic
        // flag.
        adapter.updateItemsWithNotify(activityData.getDailySignData().getSign_list(),true, true);


    }

    public void finishPage() {
        finish();
    }



    /**
     * Draws mystic days, which take two grid columns. Its highlight depends only on the item's own
     * select flag, not on selectedSign.
     */
    class SimpleDayBinder extends BaseItemBinder<DailySignListEntity.DailySignBean>{
        private final int selectedBg = 0xFFFF5400;
        private final int unselectedBg = 0xFFFFF8F8;
        /**
         * Colours are resolved once per binder instance from the context activity.
         */
        private final int selectedText = ContextCompat.getColor(activity, R.color.white);
        private final int unselectedText = ContextCompat.getColor(activity, R.color.color_40495E);

        private final int selectedDetailText = ContextCompat.getColor(activity, R.color.white);
        private final int unselectedDetailText = 0xFFB0B0B0;


        @Override
        protected int getViewLayoutId() {
            return R.layout.item_daily_sign;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, DailySignListEntity.DailySignBean dailySignBean, int position, List<Object> payloads) {
            ShapeView mRootView = baseViewHolder.getView(R.id.shape_view);
            TextView sign_key = baseViewHolder.getView(R.id.sign_key);
            TextView sign_tip = baseViewHolder.getView(R.id.sign_tip);

            if(dailySignBean.getSelect()){
                mRootView.setBackground(new int[]{selectedBg});
                sign_key.setTextColor(selectedText);
                sign_tip.setTextColor(selectedDetailText);
            }else{
                mRootView.setBackground(new int[]{unselectedBg});
                sign_key.setTextColor(unselectedText);
                sign_tip.setTextColor(unselectedDetailText);
            }
            // sign_day is a format string that receives the day number.
            sign_key.setText(String.format(getResources().getString(R.string.sign_day),dailySignBean.getDay()));
            sign_tip.setText(dailySignBean.getTitle());
        }
    }


    /**
     * Draws ordinary days, styling each one by comparing its day number with selectedSign's day.
     */
    class IconDayBinder extends BaseItemBinder<DailySignListEntity.DailySignBean>{
        private final int finishBg = 0xFFF9F9F9;
        private final int selectedBg = 0xFFFF5400;
        private final int unselectedBg = 0xFFF9F9F9;
        private final int finishText = ContextCompat.getColor(activity, R.color.color_FF9C38);
        private final int selectedText = ContextCompat.getColor(activity, R.color.white);
        private final int unselectedText = ContextCompat.getColor(activity, R.color.color_40495E);

        private final int finishDetailText = 0xFFCBCBCB;
        private final int selectedDetailText = ContextCompat.getColor(activity, R.color.white);
        private final int unselectedDetailText = 0xFFB0B0B0;


        @Override
        protected int getViewLayoutId() {
            return R.layout.item_daily_sign2;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, DailySignListEntity.DailySignBean dailySignBean, int position, List<Object> payloads) {

            ShapeView mRootView = baseViewHolder.getView(R.id.shape_view);
            TextView sign_key = baseViewHolder.getView(R.id.sign_key);
            ImageView sign_icon = baseViewHolder.getView(R.id.sign_icon);
            TextView sign_tip = baseViewHolder.getView(R.id.sign_tip);


            // With no selected day the reference is 0, so every day numbered above 0 takes the
            // upcoming style.
            int selectedDay = selectedSign == null ? 0 : selectedSign.getDay();
            // whether the selected day has already been signed
            boolean hasFinishSign = selectedSign == null ? false : selectedSign.hasFinishSign();

            // Example: if day 3 is selected, days 1 and 2 get the done icon at half opacity. Day 3
            // gets the highlight, with the done icon once signed or the select icon before that.
            // Day 4 onward gets the plain upcoming style.
            if(dailySignBean.getDay() < selectedDay){
                // days before the selected one are shown as done
                mRootView.setBackground(new int[]{finishBg});
                sign_key.setTextColor(finishText);
                sign_tip.setTextColor(finishDetailText);
                sign_icon.setAlpha(0.5f);
                sign_icon.setImageResource(R.drawable.daily_sign_finish);
            }else if(dailySignBean.getDay() == selectedDay){
                mRootView.setBackground(new int[]{selectedBg});
                sign_key.setTextColor(selectedText);
                sign_tip.setTextColor(selectedDetailText);
                sign_icon.setAlpha(1f);

                sign_icon.setImageResource(hasFinishSign ? R.drawable.daily_sign_finish : R.drawable.daily_sign_select);
            }else{
                mRootView.setBackground(new int[]{unselectedBg});
                sign_key.setTextColor(unselectedText);
                sign_tip.setTextColor(unselectedDetailText);
                sign_icon.setAlpha(1f);
                sign_icon.setImageResource(R.drawable.daily_sign_select);
            }
            sign_key.setText(String.format(getResources().getString(R.string.sign_day),dailySignBean.getDay()));
            sign_tip.setText(dailySignBean.getTitle());
        }
    }

    /**
     * Sets up a four-column grid with load-more turned off, then registers the two day binders for
     * the sign item class.
     */
    private void setupAdapter(){
        adapter = MultiAdapterHelper.create(rvSign)
                .setEnableLoadMore(false)
                .setLayoutSpan(4, new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Reads the adapter field when the grid lays out, which happens after the
                        // assignment above has completed. Example: two plain days and one mystic
                        // day fill a row as 1 + 1 + 2 = 4 columns.
                        Object item = adapter.getItems().get(position);
                        boolean isMystic = false;
                        if(item instanceof DailySignListEntity.DailySignBean){

                             isMystic =((DailySignListEntity.DailySignBean)item).getMystic();
                        }
                        return isMystic ? 2 : 1;
                    }
                })
                .buildAdapter();

        // mystic days use the first binder, all other days the second
        adapter = adapter.register(DailySignListEntity.DailySignBean.class, (Linker<DailySignListEntity.DailySignBean>) (position, data) -> data.getMystic()? 0 :1
        ,new ItemViewBinder[]{new SimpleDayBinder()
        ,new IconDayBinder()});


    }

    /**
     * Enables the button only while the selected day is unsigned. Before signing, the label is a
     * fixed prefix followed by the reward text; after signing, it is the has_daily_sign string.
     * With no selected day it does nothing, and the button stays as laid out.
     */
    private void refreshSignButton(){
        if(selectedSign != null){
            btnSign.setEnabledPlus(!selectedSign.hasFinishSign());

            btnSign.setText(!selectedSign.hasFinishSign() ?  "\u7b7e\u5230\u9886"+selectedSign.getSuccess_desc()  : getString(R.string.has_daily_sign));
        }
    }


    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_daily_sign;
    }

    @Override
    public String getScreenUrl() {
        try {
            // Maps this class name to a tracking URL through the registry. A name missing from the
            // map gives null from get, and the class name is returned only when the lookup throws.
            return ScreenUrlRegistry.getScreenUrls().get(this.getClass().getName());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.getClass().getName();
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // No extra tracking properties are sent for this screen.
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The adapter must be in place before data can arrive from the presenter.
        setupAdapter();

        if(mPresenter!=null){
            mPresenter.loadSignData();
        }
    }


    @OnClick({R.id.iv_back, R.id.tv_detail,R.id.btn_sign})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                finishPage();
                break;
            case R.id.btn_sign:
                // Signing needs loaded data and a selected day. An already signed day, or a
                // missing presenter, makes the tap a no-op.
                if(activityBean != null && selectedSign != null){
                    if(!selectedSign.hasFinishSign() && mPresenter != null){
                        mPresenter.sign(selectedSign.getSign_id());
                    }
                }
                break;
            case R.id.tv_detail:
                // The rules dialog shows activityBean's rule text, so it waits until data has
                // loaded.
                if(activityBean != null){
                    new SignRulerDialog(activity,activityBean.getRule()).show();
                }
                break;

        }
        // Runs for every id, after its branch, including back.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void launchActivity(Intent intent) {
        ViewDefaults.launchActivity(this, intent);
    }

    @Override
    public void killMyself() {
        ViewDefaults.killMyself(this);
    }

}
