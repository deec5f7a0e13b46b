/*
 * Drives the overlay on one recommended-video player. It inflates its layout, sends clicks and
 * seek-bar releases to the bound player mNiceVideoPlayer, and reacts to the player's callbacks
 * (onPlayStateChanged, onPlayModeChanged, reset, updateProgress) by showing or hiding the cover,
 * loading, error, completion and bottom-bar views. Whether the bottom bar is up is tracked in
 * topBottomVisible, and an 8-second CountDownTimer hides it again while the video plays. Progress
 * on the seek bar is handled as a percentage and converted to and from milliseconds with the
 * player's duration. The title, length, brightness and volume callbacks do nothing here.
 */
package com.melronia.fsn.ui.controller;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velnodex.base.view.shape.ShapeTextView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerController;
import com.xiao.nicevideoplayer.ChangeClarityDialog;
import com.xiao.nicevideoplayer.Clarity;
import com.xiao.nicevideoplayer.INiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceUtil;
import com.melronia.fsn.R;

import java.util.List;

/**
 * 所有子View的显示和隐藏
 */
public class RecommendVideoPlayerController extends NiceVideoPlayerController implements View.OnClickListener,SeekBar.OnSeekBarChangeListener {

    /**
     * Several views below are shown or hidden directly by onPlayStateChanged(), onPlayModeChanged() and
     * reset(), not only through setTopBottomVisible, so their visibility depends on which of these ran last.
     */
    private ImageView startButton;
    private ImageView coverImage;
    private LinearLayout bottomLayout;

    private ImageView playPauseButton;
    private TextView currentTimeText, totalTimeText;
    private SeekBar seekBar;
    private ImageView fullscreenButton;
    private TextView clarityText;

    /**
     * Shared by the preparing and both buffering states, which differ only in the text written to
     * loadingText.
     */
    private LinearLayout loadingLayout;
    private TextView loadingText;

    private LinearLayout errorLayout;
    private TextView tvReplay;
    private ViewGroup completeLayout;
    private TextView tvRestart;
    private ShapeTextView joinBookshelf;
    /**
     * Kept for inflation in initViews and for the toast in onClick.
     */
    private Context context;
    private ChangeClarityDialog clarityDialog;
    /**
     * Picks the sourceList entry loaded in setNiceVideoPlayer. Nothing in this class assigns it,
     * so it keeps its default of 0.
     */
    private int selectedIndex;
    /**
     * Created lazily on the first startHideTimer call and reused after that; cancelHideTimer
     * tolerates null until then.
     */
    private CountDownTimer hideTimer;
    /**
     * Set by setTopBottomVisible and cleared by reset(); a tap on the controller flips the bar from
     * this value, not from bottomLayout's actual visibility.
     */
    private boolean topBottomVisible;
    /**
     * Clarity sources. Only when this holds more than one entry does full-screen mode show
     * clarityText and setNiceVideoPlayer load the entry at selectedIndex.
     */
    private List<Clarity> sourceList;

    public RecommendVideoPlayerController(Context context) {
        super(context);
        this.context = context;
        // Views are inflated and bound in the constructor, so every view field is non-null before
        // any player callback arrives.
        initViews();
    }

    /**
     * 取消自动隐藏底部控制栏
     */
    private void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
    }

    /**
     * 8秒后自动隐藏底部控制栏
     */
    private void startHideTimer() {
        // Cancelling first makes every call restart the full 8 seconds instead of keeping an
        // earlier, shorter countdown.
        cancelHideTimer();
        if (hideTimer == null) {
            // The tick interval equals the total, so onTick is irrelevant and only onFinish acts,
            // hiding the bar through setTopBottomVisible so the flag stays in step.
            hideTimer = new CountDownTimer(8000, 8000) {
                @Override
                public void onTick(long l) {
                }
                @Override
                public void onFinish() {
                    setTopBottomVisible(false);
                }
            };
        }
        hideTimer.start();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // attachToRoot is true, so the inflated views become children of this controller and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_recommend_video_controller, this, true);
        startButton = findViewById(R.id.start);
        coverImage = findViewById(R.id.image);
        bottomLayout = findViewById(R.id.bottom);

        playPauseButton = findViewById(R.id.iv_play_pause);
        currentTimeText = findViewById(R.id.tv_current_time);
        totalTimeText = findViewById(R.id.tv_total_time);
        seekBar = findViewById(R.id.sb_progress);
        fullscreenButton = findViewById(R.id.iv_fullscreen);
        clarityText = findViewById(R.id.tv_clarity);

        loadingLayout = findViewById(R.id.ll_loading);
        loadingText = findViewById(R.id.tv_loading);


        errorLayout = findViewById(R.id.ll_error);
        tvReplay = findViewById(R.id.tv_replay);

        completeLayout = findViewById(R.id.complete_layout);
        tvRestart = findViewById(R.id.tv_restart);

        joinBookshelf = findViewById(R.id.bookcase_add);

        startButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        clarityText.setOnClickListener(this);
        tvReplay.setOnClickListener(this);
        tvRestart.setOnClickListener(this);
        joinBookshelf.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // The controller listens to its own clicks too; a tap that no child consumes arrives in
        // onClick as v == this and toggles the bottom bar.
        setOnClickListener(this);
    }

    /**
     * 设置底部控制栏的显示和隐藏
     */
    private void setTopBottomVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        bottomLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        topBottomVisible = visible;
        if (visible) {
            // The hide timer runs only when neither isPaused() nor isBufferingPaused() holds; otherwise the bar stays
            // up until it is hidden explicitly.
            if (!mNiceVideoPlayer.isPaused() && !mNiceVideoPlayer.isBufferingPaused()) {
                startHideTimer();
            }
        } else {
            // Hiding also drops any pending countdown, so an earlier timer cannot hide the bar a
            // second time.
            cancelHideTimer();
        }
    }

    @Override
    public void setImage(int resId) {
        coverImage.setImageResource(resId);
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void setLenght(long length) {
    }


    /**
     * 根据播放状态更新控制器
     */
    @Override
    protected void onPlayStateChanged(int playState) {
        switch (playState) {
            // Preparing hides every overlay except the loading view, including the start button
            // and the bottom bar.
            case NiceVideoPlayer.STATE_PREPARING: // 准备中
                coverImage.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingText.setText("正在准备...");
                errorLayout.setVisibility(View.GONE);
                completeLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                startButton.setVisibility(View.GONE);
                break;
            case NiceVideoPlayer.STATE_PREPARED: // 准备完成
                // Prepared only starts the progress timer; the views keep the preparing look until
                // a later state changes them.
                startUpdateProgressTimer();
                break;
            case NiceVideoPlayer.STATE_PLAYING: // 播放中
                loadingLayout.setVisibility(View.GONE);
                playPauseButton.setImageResource(R.drawable.ic_player_pause);
                startButton.setVisibility(View.GONE);
                // The hide timer starts even if the bar is hidden; when it fires it only hides the
                // bar again and clears topBottomVisible.
                startHideTimer();
                break;
            case NiceVideoPlayer.STATE_PAUSED: // 暂停
                loadingLayout.setVisibility(View.GONE);
                playPauseButton.setImageResource(R.drawable.ic_player_start);
                startButton.setVisibility(View.VISIBLE);
                // Pausing stops the countdown, so a bar that is up stays up while paused.
                cancelHideTimer();
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PLAYING: // 播放时缓冲
                loadingLayout.setVisibility(View.VISIBLE);
                playPauseButton.setImageResource(R.drawable.ic_player_pause);
                loadingText.setText("正在缓冲...");
                startHideTimer();
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PAUSED: // 暂停时缓冲
                loadingLayout.setVisibility(View.VISIBLE);
                playPauseButton.setImageResource(R.drawable.ic_player_start);
                loadingText.setText("正在缓冲...");
                cancelHideTimer();
                break;
            case NiceVideoPlayer.STATE_ERROR: // 出错
                cancelUpdateProgressTimer();
                // Going through setTopBottomVisible(false) clears topBottomVisible and the hide
                // timer as well as the bar, so a later tap starts from "hidden".
                setTopBottomVisible(false);
                errorLayout.setVisibility(View.VISIBLE);
                break;
            case NiceVideoPlayer.STATE_COMPLETED: // 播放完成
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                // On completion the cover comes back together with the completion layout, whose
                // restart button replays the video.
                coverImage.setVisibility(View.VISIBLE);
                completeLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 根据播放器模式更新控制器
     */
    @Override
    protected void onPlayModeChanged(int playMode) {
        switch (playMode) {
            case NiceVideoPlayer.MODE_NORMAL: // 普通模式
                // Normal mode shows the enlarge icon and always hides clarityText, whatever
                // sourceList holds.
                fullscreenButton.setImageResource(R.drawable.ic_player_enlarge);
                fullscreenButton.setVisibility(VISIBLE);
                clarityText.setVisibility(View.GONE);
                break;
            case NiceVideoPlayer.MODE_FULL_SCREEN: // 全屏模式
                // Full screen hides the fullscreen button; the shrink icon set next is on a button
                // that is hidden in this mode.
                fullscreenButton.setVisibility(GONE);
                fullscreenButton.setImageResource(R.drawable.ic_player_shrink);
                if (sourceList != null && sourceList.size() > 1) {
                    clarityText.setVisibility(VISIBLE);
                }
                break;
            case NiceVideoPlayer.MODE_TINY_WINDOW: // 小窗模式
                // Tiny-window mode only hides clarityText; the fullscreen button keeps whatever
                // icon and visibility the previous mode left.
                clarityText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 重置控制器，将控制器恢复到初始状态。
     */
    @Override
    protected void reset() {
        // Returns the overlay to its pre-play look: start button and cover shown, all other
        // overlays gone, seek bar at 0. The play/pause icon, clarityText and the time texts are
        // not touched.
        topBottomVisible = false;
        cancelUpdateProgressTimer();
        cancelHideTimer();
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);

        startButton.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        fullscreenButton.setImageResource(R.drawable.ic_player_enlarge);

        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        completeLayout.setVisibility(View.GONE);
    }

    /**
     * 设置控制器进度，不做任何逻辑判断
     *
     * @param duration 视频总时长
     * @param position 当前进度百分比
     */
    @Override
    protected void showChangePosition(long duration, int position) {
        seekBar.setProgress(position);
        // duration * position is multiplied as long, then divided by 100f. For example, duration
        // 200000 ms and position 25 give 50000 ms for the current-time text.
        currentTimeText.setText(NiceUtil.formatTime((long) (duration * position / 100f)));
    }

    /**
     * 更新进度条、缓冲进度和时间显示
     */
    @Override
    protected void updateProgress() {
        long position = mNiceVideoPlayer.getCurrentPosition();
        long duration = mNiceVideoPlayer.getDuration();
        int bufferPercentage = mNiceVideoPlayer.getBufferPercentage();
        // The buffer percentage goes straight into the secondary progress, on the same percentage
        // scale as the main progress.
        seekBar.setSecondaryProgress(bufferPercentage);
        // Example: position 30000 ms of 120000 ms gives 25. With duration 0 and position 0 the
        // float division yields NaN, which casts to 0.
        int progress = (int) (100f * position / duration);
        seekBar.setProgress(progress);
        currentTimeText.setText(NiceUtil.formatTime(position));
        totalTimeText.setText(NiceUtil.formatTime(duration));
    }

    @Override
    protected void hideChangeBrightness() {
    }

    @Override
    protected void hideChangePosition() {

    }

    @Override
    protected void hideChangeVolume() {
    }

    @Override
    protected void showChangeBrightness(int percent) {
    }

    @Override
    protected void showChangeVolume(int duration) {
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the bound fields, so a click on any other view
        // does nothing.
        if (v == startButton) {
            togglePlay();
        } else if (v == playPauseButton) {
            // The play/pause button only pauses a playing or buffering-playing video, or resumes a
            // paused or buffering-paused one; in any other state it does nothing.
            if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {
                mNiceVideoPlayer.pause();
            } else if (mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isBufferingPaused()) {
                mNiceVideoPlayer.restart();
            }
        } else if (v == fullscreenButton) {
            // Both normal and tiny-window modes go straight to full screen.
            if (mNiceVideoPlayer.isNormal() || mNiceVideoPlayer.isTinyWindow()) {
                mNiceVideoPlayer.enterFullScreen();
            } else if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.exitFullScreen();
            }
        } else if (v == clarityText) {
            // The bottom bar and its timer are cleared before the clarity dialog opens over the
            // video.
            setTopBottomVisible(false);
            clarityDialog.show();
        } else if (v == tvReplay) {
            mNiceVideoPlayer.restart();
        } else if (v == tvRestart) {
            // Restart reuses the replay handler, so both end in mNiceVideoPlayer.restart().
            tvReplay.performClick();
        }else if(v == joinBookshelf){
            // The bookshelf button only shows a short toast here.
            Toast.makeText(context,"分享", Toast.LENGTH_SHORT).show();
        } else if (v == this) {
            // A tap on the controller acts only in the four playing, paused and buffering states.
            // A playing video is paused first, then the bar flips. For example, while playing with
            // the bar hidden, one tap pauses and shows the bar, and a second tap hides it and
            // leaves the video paused.
            if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isBufferingPlaying() || mNiceVideoPlayer.isBufferingPaused()) {
                if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {
                    mNiceVideoPlayer.pause();
                }
                setTopBottomVisible(!topBottomVisible);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The player is resumed before the seek when isBufferingPaused() or isPaused() holds.
        if(mNiceVideoPlayer.isBufferingPaused() || mNiceVideoPlayer.isPaused()){
            mNiceVideoPlayer.restart();
        }
        // The released progress is read as a percentage of the duration. For example, duration
        // 90000 ms and progress 40 give a seek to 36000 ms.
        long position = (long) (mNiceVideoPlayer.getDuration() * seekBar.getProgress() / 100f);
        mNiceVideoPlayer.seekTo(position);
        // After a drag the bar gets a fresh 8 seconds before it hides.
        startHideTimer();
    }


    /**
     * 开始播放或继续播放
     */
    public void togglePlay() {
        // togglePlay is public and can be called before a player is bound; with no player it does
        // nothing.
        if (mNiceVideoPlayer != null) {
            // The isIdle() check is tried first. Only the resume path hides the start button here.
            if (mNiceVideoPlayer.isIdle()) {
                // When starting from idle, the start button is hidden by the STATE_PREPARING case
                // in onPlayStateChanged rather than here.
                mNiceVideoPlayer.start();
            } else if (mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isBufferingPaused()) {
                mNiceVideoPlayer.restart();
                startButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setNiceVideoPlayer(INiceVideoPlayer niceVideoPlayer) {
        // mNiceVideoPlayer, which is read on the next lines, is held by the base class that this
        // call sets up.
        super.setNiceVideoPlayer(niceVideoPlayer);
        if (sourceList != null && sourceList.size() > 1) {
            // With more than one source, the player is set up with the videoUrl of the
            // selectedIndex entry, passing null as the second argument.
            mNiceVideoPlayer.setUp(sourceList.get(selectedIndex).videoUrl, null);
        }
    }

    public ImageView getCoverImage() {
        return coverImage;
    }

    /**
     * This view already has this controller as its click listener; a caller that sets its own
     * listener replaces the toast handler in onClick.
     */
    public ShapeTextView getJoinBookshelf() {
        return joinBookshelf;
    }
}
