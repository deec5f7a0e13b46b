/*
 * Drives read-aloud mode. toggle() sets up the speech engine with the saved speaker and speed and
 * opens the settings dialog, and the ListenCallback hands pages back through play(). play() splits
 * a page into sentences, and speakCurrent() feeds them to the engine one at a time. Each
 * onSpeechFinish advances the index and calls speakCurrent again, so the engine callbacks form the
 * loop. At a page's end the controller either has the loader turn the page or sets chapterEnded,
 * so the next play() loads the next chapter. The listening and playing flags gate each entry
 * point, and the sleep timer ticks on a main-looper Handler.
 */
package com.melronia.fsn.widget.page.listen;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.melronia.fsn.callback.PlayerListener;
import com.melronia.fsn.callback.ReaderMenuCallback;
import com.melronia.fsn.ui.dialog.ListenSettingDialog;
import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.fsn.utils.StorageUtils;
import com.melronia.fsn.utils.ToastUtils;
import com.melronia.fsn.widget.page.PageLoader;
import com.melronia.fsn.widget.page.listen.callback.ListenCallback;
import com.melronia.fsn.widget.page.listen.model.SpeakerItem;
import com.melronia.fsn.widget.page.listen.model.SpeedItem;
import com.melronia.fsn.widget.page.listen.model.TimerItem;
import com.melronia.fsn.widget.page.model.ListenChapter;
import com.tts.offline.TtsEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 听书控制: reads the loader's current page sentence by sentence through the speech engine, turns
 * the page when it is read, moves on to the next chapter at a chapter's end, and runs the sleep
 * timer and the listen settings dialog.
 */
public class ListenController implements PlayerListener, TtsEngine.TtsListener {

    /** Engine speaker ids by the dialog's speaker position, engine speeds by speed position. */
    private static final String[] SPEAKER_IDS = {"0", "2", "4", "3"};
    /**
     * Preferences hold dialog positions, not engine values; clamp turns a negative or too-large
     * position into index 0, so any stored number yields a valid id or speed.
     */
    private static final String[] SPEEDS = {"3", "5", "7", "8", "15"};

    private final Activity activity;
    private final PageLoader pageLoader;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TtsEngine engine;
    private ListenCallback listenCallback;
    private ReaderMenuCallback menuCallback;
    private ListenSettingDialog settingDialog;

    /**
     * listening means the mode is on and playing means speech should run now, so a paused session
     * has listening true and playing false.
     */
    private boolean listening;
    private boolean playing;
    /** The page being read, its sentences and the one being read. */
    private ListenChapter page;
    private final List<String> sentences = new ArrayList<>();
    private int sentenceIndex;
    /** The page just read ended its chapter: the next play() starts the next chapter. */
    private boolean chapterEnded;

    /**
     * timerPos is the dialog's timer option, passed to each new dialog; timerEnd is the uptime at
     * which listening stops.
     */
    private int timerPos;
    private long timerEnd;
    private final Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            // uptimeMillis does not count deep sleep, so the remaining time only runs down while
            // the device is awake.
            long remaining = timerEnd - SystemClock.uptimeMillis();
            if (remaining <= 0) {
                if (settingDialog != null) settingDialog.updateTimer(timerPos, "00:00", 0);
                timerPos = 0;
                // When time runs out, the option returns to 0 (no timer) and exit() also removes
                // any pending tick.
                exit();
                return;
            }
            if (settingDialog != null) {
                // Rounds up to whole seconds, so the display reads 00:00 only at the end; for
                // example, 1500 ms left gives (1500 + 999) / 1000 = 2, shown as 00:02.
                long seconds = (remaining + 999) / 1000;
                settingDialog.updateTimer(timerPos, String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60), remaining);
            }
            handler.postDelayed(this, 1000);
        }
    };

    public ListenController(Activity activity, PageLoader pageLoader) {
        this.activity = activity;
        this.pageLoader = pageLoader;
    }

    public void setListenCallback(ListenCallback listenCallback) {
        this.listenCallback = listenCallback;
    }

    public void setMenuCallback(ReaderMenuCallback menuCallback) {
        this.menuCallback = menuCallback;
    }

    /** The listen button: starts listening, or stops it when on. */
    public void toggle() {
        if (listening) {
            exit();
            return;
        }
        if (engine == null) {
            engine = new TtsEngine(this);
        }
        // init runs on each start, even when an engine already exists; a non-zero result stops the
        // start before listening is set.
        if (engine.init(StorageUtils.getExtractDirPath()) != 0) {
            ToastUtils.show("语音资源加载失败");
            return;
        }
        engine.setSpeaker(SPEAKER_IDS[clamp(PreferenceHelper.getInstance().getInt("param_speaker_pos", 0), SPEAKER_IDS.length)]);
        engine.setSpeed(SPEEDS[clamp(PreferenceHelper.getInstance().getInt("param_speed_pos", 1), SPEEDS.length)]);
        listening = true;
        // page is cleared so that the first resume() asks the reader for its current page instead
        // of continuing an old one.
        page = null;
        chapterEnded = false;
        if (listenCallback != null) {
            listenCallback.startListen();
        }
        showSettingDialog();
    }

    /** Opens the listen settings dialog. */
    private void showSettingDialog() {
        if (!listening || activity.isFinishing()) return;
        if (settingDialog != null && settingDialog.isShowing()) return;
        // The controller is the dialog's listener, so speaker, speed, timer and quit choices
        // arrive in the overrides below.
        settingDialog = new ListenSettingDialog(activity, pageLoader, true, timerPos, this);
        settingDialog.show();
    }

    /** Plays on: after a pause, or from the current page when nothing is read yet. */
    @Override
    public void resume() {
        if (!listening) return;
        // With no page yet, resume does not speak: it reports the loader's current page as the
        // first page, and the reader answers with play().
        if (page == null) {
            playing = true;
            if (listenCallback != null) {
                listenCallback.onListenChapterReady(pageLoader.currentPage, true, false, true, false);
            }
            return;
        }
        if (!playing) {
            playing = true;
            speakCurrent();
        }
    }

    @Override
    public void pause() {
        if (!playing) return;
        playing = false;
        // sentenceIndex is not changed, so a later resume() speaks the interrupted sentence again
        // from its start.
        if (engine != null) engine.stop();
        if (listenCallback != null) listenCallback.onListenPaused();
    }

    /** Clears what is being read. */
    public void reset() {
        if (engine != null) engine.stop();
        sentences.clear();
        sentenceIndex = 0;
        page = null;
    }

    /** Reads the page; when the previous page ended its chapter, the next chapter's first page. */
    public void play(ListenChapter chapter, boolean playNow) {
        if (!listening) return;
        // After a chapter end the passed page is ignored and the loader's next chapter page is
        // read instead; if the loader has none, listening ends.
        if (chapterEnded) {
            chapterEnded = false;
            if (!pageLoader.loadNextChapterPage()) {
                exit();
                return;
            }
            chapter = pageLoader.currentPage;
        }
        page = chapter;
        sentences.clear();
        sentenceIndex = 0;
        if (chapter != null && chapter.lines != null) {
            StringBuilder text = new StringBuilder();
            for (String line : chapter.lines) text.append(line);
            // The lookbehind splits at the empty spot after each sentence mark, so the mark stays
            // with its sentence; "Go! Stop?" gives "Go!" and " Stop?", which keeps its space
            // because only the empty test trims. Lines are joined without a separator, so a
            // sentence can span lines.
            for (String s : text.toString().split("(?<=[。！？!?；;…\\n])")) {
                if (!TextUtils.isEmpty(s.trim())) sentences.add(s);
            }
        }
        // With playNow false the sentences are prepared but not spoken, and a later resume()
        // starts them.
        playing = playNow;
        if (playNow) speakCurrent();
    }

    /** Leaves listening: stops the engine, the timer and the dialog. */
    public void exit() {
        // A second call, for example from release() after an earlier exit, returns here without
        // doing anything.
        if (!listening) return;
        listening = false;
        playing = false;
        reset();
        chapterEnded = false;
        handler.removeCallbacks(timerTick);
        if (engine != null) engine.stop();
        if (settingDialog != null) {
            ListenSettingDialog dialog = settingDialog;
            // The field is cleared before stopAndDismiss, so code reached during the dismissal
            // already finds no dialog.
            settingDialog = null;
            dialog.stopAndDismiss();
        }
        if (listenCallback != null) {
            listenCallback.hideListen();
            listenCallback.onListenStopped();
        }
    }

    public void release() {
        exit();
        // Only release() frees the engine; exit() just stops it, so the next toggle() reuses it.
        if (engine != null) {
            engine.release();
            engine = null;
        }
    }

    private void speakCurrent() {
        if (!playing || engine == null) return;
        // If the loader's page has changed, the new page is split again and read from its first
        // sentence; a null loader page is ignored.
        if (page != pageLoader.currentPage && pageLoader.currentPage != null) {
            // the page was changed from outside (next/previous chapter): read the new one
            play(pageLoader.currentPage, true);
            return;
        }
        if (sentenceIndex < sentences.size()) {
            engine.speak(sentences.get(sentenceIndex), String.valueOf(sentenceIndex));
            return;
        }
        // the page is read: turn it, or end the chapter
        ListenChapter done = page;
        // A null page or a chapter's last page sets chapterEnded and reports the end with reset
        // true; the reader's play() then loads the next chapter.
        if (done == null || done.endsChapter) {
            chapterEnded = true;
            if (listenCallback != null) listenCallback.onListenChapterReady(done, false, true, true, true);
        } else if (pageLoader.tryNextAnimation(false) && listenCallback != null) {
            listenCallback.onListenChapterReady(pageLoader.currentPage, false, false, true, false);
        } else {
            exit();
        }
    }

    @Override
    public void onSpeechStart(String utteranceId) {
    }

    @Override
    public void onSpeechProgress(String utteranceId, int charIndex) {
        if (page != pageLoader.currentPage && pageLoader.currentPage != null) {
            engine.stop();
            speakCurrent();
        }
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        sentenceIndex++;
        speakCurrent();
    }

    @Override
    public void onError(String utteranceId, String message) {
        ToastUtils.show("语音合成失败");
        exit();
    }

    @Override
    public void onSpeakerChanged(SpeakerItem speaker, int position) {
        if (engine == null) return;
        engine.setSpeaker(speaker.id);
        restartSentence();
    }

    @Override
    public void onSpeedChanged(SpeedItem speed, int position) {
        if (engine == null) return;
        engine.setSpeed(speed.value);
        restartSentence();
    }

    @Override
    public void onTimerChanged(int position, TimerItem timer) {
        handler.removeCallbacks(timerTick);
        // -1 minutes stores position 0 and posts no tick; any other choice posts the first tick at
        // once so the dialog shows the countdown right away.
        timerPos = timer.minutes == -1 ? 0 : position;
        if (timer.minutes != -1) {
            timerEnd = SystemClock.uptimeMillis() + timer.minutes * 60_000L;
            handler.post(timerTick);
        }
    }

    @Override
    public void quit() {
        exit();
    }

    @Override
    public void onDialogDismissed() {
    }

    /** Reads the current sentence again with the new speaker or speed. */
    private void restartSentence() {
        if (!listening) return;
        engine.stop();
        // A speaker or speed change also resumes a paused session, because playing is set before
        // the sentence is spoken again.
        playing = true;
        speakCurrent();
    }

    private static int clamp(int pos, int size) {
        return pos < 0 || pos >= size ? 0 : pos;
    }
}
