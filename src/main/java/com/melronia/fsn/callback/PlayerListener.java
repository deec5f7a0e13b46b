/*
 * Carries the listen-settings dialog's choices back to the playback owner: speaker, timer and
 * speed changes with their list positions, plus pause, resume, quit and dismissal.
 */
package com.melronia.fsn.callback;

import com.melronia.fsn.widget.page.listen.model.SpeakerItem;
import com.melronia.fsn.widget.page.listen.model.SpeedItem;
import com.melronia.fsn.widget.page.listen.model.TimerItem;

/**
 * 听书设置对话框的操作
 */
public interface PlayerListener {
    void onSpeakerChanged(SpeakerItem speaker, int position);

    void onTimerChanged(int position, TimerItem timer);

    void onSpeedChanged(SpeedItem speed, int position);

    void pause();

    void resume();

    void quit();

    void onDialogDismissed();
}
