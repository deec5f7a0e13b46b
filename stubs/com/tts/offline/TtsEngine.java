// Stand-in for the offline speech-synthesis SDK (not served): makes no sound; it "reads" each text at a pace set
// by the speed and reports start, progress (per character) and finish on the main thread.
package com.tts.offline;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class TtsEngine {

    public interface TtsListener {
        void onSpeechStart(String utteranceId);

        /** charIndex: the character being read. */
        void onSpeechProgress(String utteranceId, int charIndex);

        void onSpeechFinish(String utteranceId);

        void onError(String utteranceId, String message);
    }

    /** Milliseconds per character at speed 5. */
    public static final long CHAR_MILLIS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TtsListener listener;
    private File voiceDir;
    private String speaker = "0";
    private int speed = 5;
    private String text;
    private String utteranceId;
    private int charIndex;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (text == null) return;
            if (charIndex >= text.length()) {
                String id = utteranceId;
                text = null;
                listener.onSpeechFinish(id);
                return;
            }
            listener.onSpeechProgress(utteranceId, charIndex++);
            handler.postDelayed(this, CHAR_MILLIS * 5 / speed);
        }
    };

    public TtsEngine(TtsListener listener) {
        this.listener = listener;
    }

    /** Loads the voice data: 0 when the speaker files are in voiceDir, -1 otherwise. */
    public int init(String voiceDir) {
        File dir = new File(voiceDir);
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) return -1;
        this.voiceDir = dir;
        return 0;
    }

    public String getSpeaker() {
        return speaker;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public void setSpeed(String speed) {
        this.speed = Math.max(1, Integer.parseInt(speed));
    }

    /** Reads text; a text already being read is dropped. */
    public void speak(String text, String utteranceId) {
        stop();
        if (voiceDir == null || !new File(voiceDir, "speaker_" + speaker + ".dat").exists()) {
            listener.onError(utteranceId, "voice data missing for speaker " + speaker);
            return;
        }
        this.text = text;
        this.utteranceId = utteranceId;
        this.charIndex = 0;
        listener.onSpeechStart(utteranceId);
        handler.post(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        text = null;
    }

    public void release() {
        stop();
        voiceDir = null;
    }
}
