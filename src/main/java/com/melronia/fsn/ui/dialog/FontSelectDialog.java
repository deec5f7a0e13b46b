/*
 * Shows a bottom sheet that lists fonts fetched from the server, with a local system-font entry
 * placed first, and hands the user's choice to the listener passed to the constructor. initView
 * builds the adapter and list, and initData starts the request. Each show() repaints the list and
 * background for the current day or night setting. The network subscription is kept in a field so
 * dismiss() can cancel it. Each theme pass swaps the divider at index 0, so the list keeps a
 * single divider.
 */
package com.melronia.fsn.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arms.base.BaseDialog;
import com.melronia.fsn.R;
import com.melronia.fsn.ReadSettings;
import com.melronia.fsn.mvp.model.entity.FontModel;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;
import com.melronia.fsn.ui.adapter.FontTaskItemAdapter;
import com.melronia.fsn.utils.RequestClient;
import com.melronia.fsn.utils.ToastUtils;
import com.melronia.fsn.widget.page.ReadTheme;
import com.melronia.fsn.util.Logger;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

// 字体选择
public class FontSelectDialog extends BaseDialog {

    private Activity activity;
    private RecyclerView fontList;
    private ReadTheme theme;
    private LinearLayout rootLayout;
    /**
     * Created in initView; onNext fills it and both theme methods restyle it, so it must exist
     * before either runs.
     */
    private FontTaskItemAdapter adapter;
    /**
     * Handed unchanged to the adapter; this dialog never calls it itself.
     */
    private FontTaskItemAdapter.FontSelectListener listener;
    /**
     * Set in onSubscribe so dismiss() can cancel a request still in flight; it stays null until
     * the subscription starts, which dismiss() checks for.
     */
    private Disposable disposable;

    public FontSelectDialog(Activity activity, FontTaskItemAdapter.FontSelectListener listener) {
        super(activity, R.style.CustomDialogTheme);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_font_select;
    }

    /**
     * Makes the request on the IO scheduler and handles the reply on the main thread, because
     * onNext touches the adapter. Each call sends a new request, and nothing is cached here.
     */
    private void loadFonts() {
        RequestClient.getApiService().getFontList(new BaseReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp<List<FontModel>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Storing d first lets dismiss() cancel the call even if it never emits.
                        disposable = d;
                        if(d != null) {
                            Logger.e("ReadSettingDialog", "Disposable:"+d.toString());
                        }
                    }
                    @Override
                    public void onNext(@NonNull BaseResp<List<FontModel>> listBaseResp) {
                        // A null response or null data leaves the list as it was, and no error is
                        // shown.
                        if(listBaseResp != null && listBaseResp.getData()!= null) {
                            Logger.e("ReadSettingDialog", listBaseResp.getData().toString());
                            // The system entry is built locally, marked local and inserted at
                            // index 0 of the server's list. A reply of three fonts therefore gives
                            // the adapter four, with the system entry first. Because the list is
                            // changed in place, add(0, …) needs a mutable list.
                            FontModel systemFont = new FontModel();
                            systemFont.setName("系统字体");
                            systemFont.setLocal(true);
                            listBaseResp.getData().add(0, systemFont);
                            adapter.setData(listBaseResp.getData());
                        }
                    }
                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Any failure, including a network error, is reported only by a toast. The
                        // list keeps whatever it held before.
                        e.printStackTrace();
                        ToastUtils.show("网络不稳定，请重试");
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void initData() {
        loadFonts();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initView() {
        // Anchors the window at the bottom at full width and content height, with a slide
        // animation and close on outside touch. All of this is skipped when there is no window.
        Window dialogWindow = getWindow();
        if(dialogWindow!= null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.ReadSettingDialogAnimation);
            setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params);
        }
        // The adapter is created before setAdapter below, so the theme methods called from show()
        // find it in place.
        adapter = new FontTaskItemAdapter(activity, listener);
        theme = ReadSettings.getInstance().getReadTheme();
        fontList = findViewById(R.id.font_list);
        rootLayout = findViewById(R.id.layout_container);
        fontList.setLayoutManager(new LinearLayoutManager(activity));
        // This first divider sits at index 0. applyLightTheme and applyNightTheme each remove that
        // index and add their own.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ReadTheme.createColorDrawable(activity, R.color.bg_004_disable));
        fontList.addItemDecoration(itemDecoration);
        fontList.setAdapter(adapter);
    }

    /**
     * Re-reads the current reading theme, passes it to the adapter, and paints the container in
     * that theme's background color.
     */
    public void applyLightTheme() {
        theme = ReadSettings.getInstance().getReadTheme();
        adapter.setTheme(theme);
        // Turning off change animations on the default item animator lets rows updated by setTheme
        // redraw without a cross-fade. The cast needs the list to keep a DefaultItemAnimator.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ReadTheme.createColorDrawable(activity, R.color.gainsboro));
        ((DefaultItemAnimator) fontList.getItemAnimator()).setSupportsChangeAnimations(false);
        // 每次显示只保留一条分割线
        fontList.removeItemDecorationAt(0);
        fontList.addItemDecoration(itemDecoration);
        rootLayout.setBackgroundColor(ContextCompat.getColor(activity, theme.getBgColorRes()));
    }

    /**
     * Follows the same steps as the light version, but the adapter gets THEME_NIGHT directly and
     * the container uses the fixed night color.
     */
    public void applyNightTheme() {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ReadTheme.createColorDrawable(activity, R.color.read_theme_151515));
        ((DefaultItemAnimator) fontList.getItemAnimator()).setSupportsChangeAnimations(false);
        // 每次显示只保留一条分割线
        fontList.removeItemDecorationAt(0);
        fontList.addItemDecoration(itemDecoration);
        theme = ReadSettings.getInstance().getReadTheme();
        adapter.setTheme(ReadTheme.THEME_NIGHT);
        rootLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.read_theme_night));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On each start, immersive fullscreen flags are set on the dialog's decor view. With
        // IMMERSIVE rather than the sticky variant, a swipe brings the bars back, and they stay
        // until these flags are set again.
        if(getWindow() != null) {
            View decorView = getWindow().getDecorView();
            int uiOptions =View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    |View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void dismiss() {
        // The base dismissal runs first. Then any pending font request is disposed, so onNext
        // cannot fill the adapter of a closed dialog. Disposing a finished subscription is
        // harmless in RxJava.
        super.dismiss();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void show() {
        super.show();
        // Night mode is checked on every show, so reopening after a day/night switch repaints in
        // the new colors. This runs after super.show() because it uses views that initView
        // assigns.
        if (ReadSettings.getInstance().isNightMode()) {
            applyNightTheme();
        } else {
            applyLightTheme();
        }
    }
}
