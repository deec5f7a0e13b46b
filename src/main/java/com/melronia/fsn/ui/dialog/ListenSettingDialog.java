/*
 * Runs a bottom-sheet dialog for listening, where the user picks a speaker, a speed step and a
 * sleep timer, moves to the previous or next chapter, plays or pauses, or quits. It overrides the
 * BaseDialog hooks getLayoutId, initView (window and horizontal lists), initData (lists, theme,
 * speed bar) and initListener. The adapters built in initData stay null until that hook runs.
 * Choices are saved to PreferenceHelper and sent to the PlayerListener, and the local playing flag
 * and the play icon are kept in step with each other. show() and dismiss() also report each call
 * to TraceAspect.
 */
package com.melronia.fsn.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.arms.base.BaseDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.melronia.fsn.R;
import com.melronia.fsn.ReadSettings;
import com.melronia.fsn.aspect.TraceAspect;
import com.melronia.fsn.callback.PlayerListener;
import com.melronia.fsn.feature.adapter.SpeakerAdapter;
import com.melronia.fsn.feature.adapter.TimerAdapter;
import com.melronia.fsn.util.Logger;
import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.fsn.widget.page.PageLoader;
import com.melronia.fsn.widget.page.listen.model.SpeakerItem;
import com.melronia.fsn.widget.page.listen.model.SpeedItem;
import com.melronia.fsn.widget.page.listen.model.TimerItem;
import com.melronia.fsn.widget.seekbar.BubbleSeekBar;
import com.melronia.fsn.widget.seekbar.SeekBarConfigBuilder;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 听书设置对话框
 *
 */
public class ListenSettingDialog extends BaseDialog implements View.OnClickListener, SpeakerAdapter.SpeakerSelectListener, TimerAdapter.TimerSelectListener {

    /**
     * The dialog keeps its own playing flag, seeded by the constructor. The play button flips it;
     * a new speaker, speed or next chapter plays on and sets it. Callers must pass the current
     * state when creating the dialog.
     */
    @BindView(R.id.btn_pre)
    ImageView ivPrevious;
    @BindView(R.id.btn_play)
    ImageView ivPlay;
    @BindView(R.id.btn_next)
    ImageView ivNext;
    @BindView(R.id.btn_reader_video)
    LinearLayout btnReaderVideo;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    @BindView(R.id.bubble_speed)
    BubbleSeekBar bubbleSpeed;
    @BindView(R.id.tv_timer)
    TextView tvTimer;
    @BindView(R.id.recy_timmer)
    RecyclerView recyTimmer;
    @BindView(R.id.recy_speaker)
    RecyclerView recySpeaker;
    @BindView(R.id.iv_quit)
    ImageView ivQuit;
    @BindView(R.id.tv_quit)
    TextView tvQuit;
    @BindView(R.id.ll_quit)
    LinearLayout llQuit;
    @BindView(R.id.ll_reader_listen)
    LinearLayout llReaderListen;
    @BindView(R.id.tv_fast)
    TextView tvFast;

    /**
     * Moves the reading position for the previous and next buttons.
     */
    private PageLoader pageLoader;
    //播放器状态监听
    private PlayerListener listener;
    //当前播放状态
    private boolean playing;

    /**
     * Built in initData(). stopAndDismiss() and updateTimer() check for null because these can be
     * called earlier.
     */
    private SpeakerAdapter speakerAdapter;
    private TimerAdapter timerAdapter;
    /**
     * initSpeakers() and initTimers() append to these lists and never replace them, so initData()
     * should run only once per instance.
     */
    private List<SpeakerItem> speakers = new ArrayList<>();
    private List<TimerItem> timers = new ArrayList<>();
    /**
     * Index into timers, where 0 is the entry with -1 minutes. It is handed to TimerAdapter as the
     * starting selection.
     */
    private int timerPos;//计时选择

    /**
     * These start with the light values. initData() reassigns all of them by theme before the apply
     * methods read them.
     */
    @ColorRes
    private int backgroundColor = R.color.listen_bg_light;
    @DrawableRes
    private int playIconRes = R.mipmap.listen_play;
    @DrawableRes
    private int pauseIconRes = R.mipmap.listen_pause;
    @DrawableRes
    private int previousIconRes = R.mipmap.listen_prev;
    @DrawableRes
    private int nextIconRes = R.mipmap.listen_next;
    @ColorRes
    private int quitTextColor = 2131099750;

    /**
     * Uses the ListenDialogTheme style. timerPos is the timer entry that will show as selected.
     */
    public ListenSettingDialog(@NonNull Activity context, PageLoader pageLoader, boolean playing, int timerPos, PlayerListener listener) {
        super(context, R.style.ListenDialogTheme);
        this.listener = listener;
        this.playing = playing;
        this.timerPos = timerPos;
        this.pageLoader = pageLoader;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_listen_setting;
    }

    /**
     * 初始化发音人
     */
    private void initSpeakers() {
        // The index of each speaker in this list is what onSpeakerSelected saves as
        // param_speaker_pos. Reordering these entries therefore changes which speaker a saved
        // index refers to.
        SpeakerItem speaker = new SpeakerItem("甜美女声", "0", "F");
        speakers.add(speaker);
        speaker = new SpeakerItem("磁性男声", "2", "M");
        speakers.add(speaker);
        speaker = new SpeakerItem("萝莉音", "4", "Y");
        speakers.add(speaker);
        speaker = new SpeakerItem("江湖侠客", "3", "X");
        speakers.add(speaker);
    }

    /**
     * 初始化 timers
     */
    private void initTimers() {
        // A value of -1 minutes means no timer, and onTimerSelected checks for it to clear the
        // countdown. The entries sit at positions 0 to 4 in this order.
        TimerItem timer = new TimerItem("无", -1);
        timers.add(timer);
        timer = new TimerItem("15分钟", 15);
        timers.add(timer);
        timer = new TimerItem("30分钟", 30);
        timers.add(timer);
        timer = new TimerItem("60分钟", 60);
        timers.add(timer);
        timer = new TimerItem("90分钟", 90);
        timers.add(timer);
    }

    @Override
    public void onSpeakerSelected(SpeakerItem speaker, int position) {

        // Saved before the listener check, so the choice is kept even when the listener is null.
        PreferenceHelper.getInstance().putInt("param_speaker_pos", position);
        speakerAdapter.setSelectedPosition(position);

        //更新播放器
        if (listener != null) {
            listener.onSpeakerChanged(speaker, position);
            // A new speaker plays on, so the icon switches to pause and playing becomes true.
            // Without a listener nothing plays, and both the icon and the flag stay as they were.
            ivPlay.setImageResource(pauseIconRes);
            playing = true;
        }

    }


    @Override
    public void onTimerSelected(TimerItem timer, int position) {
        // The selection is highlighted even without a listener. The timer itself changes only
        // through onTimerChanged.
        timerAdapter.setSelectedPosition(position);

        if (listener != null) {
            listener.onTimerChanged(position, timer);
        }

        //选择"无"时清除计时
        if (timer.minutes == -1) {
            // Example: picking position 0 (无, -1) first notifies the listener and then clears the
            // countdown at position 0.
            timerAdapter.clearCountdown(position);
        }
    }
    @Override
    public void dismiss() {
        // The join point is created before super.dismiss(). The finally block reports it to
        // TraceAspect even if the dismissal or the listener throws.
        JoinPoint joinPoint = Factory.makeJP(dismissPoint, this, this);
        try {
            super.dismiss();
            if (listener != null) {
                // Reached on every dismiss path, including the quit button, stopAndDismiss() and a
                // tap outside the dialog, because cancelling a dialog calls dismiss().
                listener.onDialogDismissed();
            }
        }
        finally {
            TraceAspect.aspectOf().dialogDismiss(joinPoint);
        }
    }

    @Override
    protected void initData() {
        // Fills the lists, builds the adapters, and then picks the theme values. Each theme branch
        // must assign the icon and color fields before it calls its apply method, because that
        // method reads them.
        initSpeakers();
        initTimers();
        speakerAdapter = new SpeakerAdapter(context, speakers, this);
        recySpeaker.setAdapter(speakerAdapter);

        // Passing timerPos makes the adapter start with the caller's timer highlighted.
        timerAdapter = new TimerAdapter(context, timers, timerPos, this);
        recyTimmer.setAdapter(timerAdapter);

        //夜间模式支持
        if(ReadSettings.getInstance().isNightMode()){
            backgroundColor = R.color.listen_bg_dark;
            playIconRes = R.mipmap.listen_play_night;
            pauseIconRes = R.mipmap.listen_pause_night;
            previousIconRes = R.mipmap.listen_prev_night;
            nextIconRes = R.mipmap.listen_next_night;

            quitTextColor = R.color.listen_text_dark;
            applyDarkTheme();
        }else{
            backgroundColor = R.color.listen_bg_light;
            playIconRes = R.mipmap.listen_play;
            pauseIconRes = R.mipmap.listen_pause;
            previousIconRes = R.mipmap.listen_prev;
            nextIconRes = R.mipmap.listen_next;
            quitTextColor = R.color.listen_text_light;
            applyLightTheme();
        }

        //语速
        int pos = PreferenceHelper.getInstance().getInt("param_speed_pos", 1);
        bubbleSpeed.setProgress(pos);
        bubbleSpeed.setOnProgressChangedListener(new BubbleSeekBar.ProgressListener() {
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                Logger.d("bubbleSpeed", "ActionUp bubbleSpeed:" + progress);

            }

            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean b) {
                SpeedItem item;
                // Maps the bar position to a label and a speed value. For example, progress 2
                // gives "1.25X" with "7". Any other progress falls back to "1.0X" with "5", but
                // the raw progress is still saved.
                switch (progress) {
                    case 1:
                        item = new SpeedItem("1.0X", "5");
                        break;
                    case 0:
                        item = new SpeedItem("0.7X", "3");
                        break;
                    case 2:
                        item = new SpeedItem("1.25X", "7");
                        break;
                    case 3:
                        item = new SpeedItem("1.5X", "8");
                        break;
                    case 4:
                        item = new SpeedItem("2.0X", "15");
                        break;
                    default:
                        item = new SpeedItem("1.0X", "5");
                }
                // Saved on every change event, not only when the thumb is released.
                PreferenceHelper.getInstance().putInt("param_speed_pos", progress);
                if(listener != null){
                    listener.onSpeedChanged(item, progress);
                    ivPlay.setImageResource(pauseIconRes);
                    playing = true;
                }
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean b) {
                Logger.d("bubbleSpeed", "bubbleSpeed:" + progress);
            }
        });
    }

    @Override
    protected void initListener() {
        // Each of these goes to onClick, which switches on the view id. Ids that have no case
        // there do nothing.
        ivPrevious.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        recySpeaker.setOnClickListener(this);
        llQuit.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Full width at the bottom. A tap outside cancels the dialog, which goes through the
        // overridden dismiss().
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            setCanceledOnTouchOutside(true);
            ImmersionBar.hideStatusBar(window);
        }
        // Both lists scroll horizontally. setHasFixedSize lets changes to the adapter's items skip
        // re-measuring the list itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        recySpeaker.setLayoutManager(layoutManager);
        recySpeaker.setHasFixedSize(true);
        recySpeaker.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManagerTimer = new LinearLayoutManager(context);
        layoutManagerTimer.setOrientation(OrientationHelper.HORIZONTAL);
        layoutManagerTimer.setSmoothScrollbarEnabled(true);
        recyTimmer.setLayoutManager(layoutManagerTimer);
        recyTimmer.setHasFixedSize(true);
        recyTimmer.setNestedScrollingEnabled(false);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // The icon turns to pause before the next chapter loads. playing is set only when
                // a listener is there to resume playback.
                ivPlay.setImageResource(pauseIconRes);
                pageLoader.loadNextChapterPage();
                if (listener != null) {
                    listener.resume();
                    playing = true;
                }
                break;
            case R.id.btn_pre:
                // Going back loads the previous chapter but leaves the play state and the icon
                // unchanged.
                if (pageLoader != null) {
                    pageLoader.loadPrevChapterPage();
                }
                break;
            case R.id.btn_play:
                // An exception from the listener is printed rather than thrown out of the click.
                // If pause() or resume() throws, the icon and the flag keep their old values.
                try {
                    if (listener != null) {
                        if (playing) {
                            listener.pause();
                            ivPlay.setImageResource(playIconRes);
                            playing = false;
                        } else {
                            listener.resume();
                            ivPlay.setImageResource(pauseIconRes);
                            playing = true;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case R.id.ll_quit:
                // quit() is called before dismiss(), so the listener sees quit and then
                // onDialogDismissed.
                if (listener != null) {
                    listener.quit();
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getWindow() != null) {
            getWindow().getDecorView().setSystemUiVisibility(2310);
        }
    }


    /**
     * Built once per class in the static block. show() and dismiss() pair them with this instance
     * when they report to TraceAspect.
     */
    private static final JoinPoint.StaticPart showPoint;
    private static final JoinPoint.StaticPart dismissPoint;
    static {
        Factory factory = new Factory("ListenSettingDialog.java", ListenSettingDialog.class);
        dismissPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "dismiss", "com.melronia.fsn.ui.dialog.ListenSettingDialog", "", "", "", "void"), 322);
        showPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "show", "com.melronia.fsn.ui.dialog.ListenSettingDialog", "", "", "", "void"), 330);
    }
    @Override
    public void show() {
        // dialogShow runs in the finally block, so the call is reported even if super.show()
        // throws.
        JoinPoint joinPoint = Factory.makeJP(showPoint, this, this);
        try {
            super.show();
        }
        finally {
            TraceAspect.aspectOf().dialogShow(joinPoint);
        }
    }

    /**
     * 退出
     */
    public void stopAndDismiss() {
        // timerAdapter exists only after initData(). The countdown stops before dismiss() notifies the
        // listener.
        if (timerAdapter != null) {
            timerAdapter.stopCountdown();
        }
        dismiss();
    }

    /**
     * 更新计时器
     */
    public void updateTimer(int position, String time, long remaining) {
        // Calls that arrive before initData() builds the adapter are dropped.
        if (timerAdapter != null) {
            timerAdapter.updateCountdown(position, time, remaining);
        }
    }

    /**
     * 亮加载
     */
    public void applyLightTheme() {
        // The icon follows the playing flag and the icon fields that initData() set just before.
        if (playing) {
            ivPlay.setImageResource(pauseIconRes);
        } else {
            ivPlay.setImageResource(playIconRes);
        }
        // The colors are set on the builder and applied by build(). Both themes keep the same five
        // section labels, which match positions 0 to 4 in onProgressChanged.
        SeekBarConfigBuilder configBuilder = bubbleSpeed.getConfigBuilder();
        configBuilder.secondTrackColor(Color.parseColor("#666666"));
        configBuilder.thumbColor(Color.parseColor("#666666"));
        configBuilder.trackColor(Color.parseColor("#eeeeee"));
        configBuilder.sectionTextColor(Color.parseColor("#cccccc"));
        configBuilder.build();
        // The callback clears the array it receives and refills it, ignoring sectionCount.
        bubbleSpeed.setCustomSectionTextArray((sectionCount, array) -> {
            array.clear();
            array.put(0, "0.7X");
            array.put(1, "1.0X");
            array.put(2, "1.25X");
            array.put(3, "1.5X");
            array.put(4, "2.0X");
            return array;
        });
        // backgroundColor and quitTextColor hold resource ids and are resolved here. The other
        // text colors are fixed to the light values.
        llReaderListen.setBackgroundColor(ContextCompat.getColor(context, backgroundColor));
        ivQuit.setImageResource(R.mipmap.listen_quit);
        tvQuit.setTextColor(ContextCompat.getColor(context, quitTextColor));
        ivPrevious.setImageResource(previousIconRes);
        ivNext.setImageResource(nextIconRes);
        tvSpeed.setTextColor(ContextCompat.getColor(context, R.color.listen_text_light));
        tvFast.setTextColor(ContextCompat.getColor(context, R.color.listen_text_light));
        tvTimer.setTextColor(ContextCompat.getColor(context, R.color.listen_text_light));
        llQuit.setBackgroundColor(Color.parseColor("#f6f6f6"));
    }

    /**
     * 暗加载
     */
    public void applyDarkTheme() {

        // Same order as applyLightTheme(). The icon fields must already hold the dark values set
        // in initData().
        if (playing) {
            ivPlay.setImageResource(pauseIconRes);
        } else {
            ivPlay.setImageResource(playIconRes);
        }
        SeekBarConfigBuilder configBuilder = bubbleSpeed.getConfigBuilder();
        configBuilder.secondTrackColor(Color.parseColor("#8C8C8D"));
        configBuilder.thumbColor(Color.parseColor("#cccccc"));
        configBuilder.trackColor(Color.parseColor("#424243"));
        configBuilder.sectionTextColor(Color.parseColor("#8C8C8D"));
        configBuilder.build();
        bubbleSpeed.setCustomSectionTextArray((sectionCount, array) -> {
            array.clear();
            array.put(0, "0.7X");
            array.put(1, "1.0X");
            array.put(2, "1.25X");
            array.put(3, "1.5X");
            array.put(4, "2.0X");
            return array;
        });

        llReaderListen.setBackgroundColor(ContextCompat.getColor(context, backgroundColor));
        tvQuit.setTextColor(ContextCompat.getColor(context, quitTextColor));
        // The quit icon is the night image set directly here, not taken from a field. Only colors
        // and images differ from applyLightTheme().
        ivQuit.setImageResource(R.mipmap.listen_quit_night);
        tvFast.setTextColor(ContextCompat.getColor(context, R.color.listen_text_dark));
        ivPrevious.setImageResource(previousIconRes);
        ivNext.setImageResource(nextIconRes);
        tvSpeed.setTextColor(ContextCompat.getColor(context, R.color.listen_text_dark));
        tvTimer.setTextColor(ContextCompat.getColor(context, R.color.listen_text_dark));
        llQuit.setBackgroundColor(Color.parseColor("#232325"));
    }
}
