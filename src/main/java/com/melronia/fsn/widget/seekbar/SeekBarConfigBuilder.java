/*
 * Collects four colours and applies them in build(): the unfilled track as the progress background
 * tint, the filled part as the progress tint, the thumb tint and the section label colour. The
 * setters only store values, so nothing changes on screen until build() runs. A colour never set
 * stays 0, which is fully transparent.
 */
package com.melronia.fsn.widget.seekbar;

import android.content.res.ColorStateList;

/**
 * Colours of a BubbleSeekBar; build() applies them.
 */
public class SeekBarConfigBuilder {

    private final BubbleSeekBar seekBar;
    private int trackColor;
    private int secondTrackColor;
    private int thumbColor;
    private int sectionTextColor;

    SeekBarConfigBuilder(BubbleSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public SeekBarConfigBuilder trackColor(int color) {
        trackColor = color;
        return this;
    }

    public SeekBarConfigBuilder secondTrackColor(int color) {
        secondTrackColor = color;
        return this;
    }

    public SeekBarConfigBuilder thumbColor(int color) {
        thumbColor = color;
        return this;
    }

    public SeekBarConfigBuilder sectionTextColor(int color) {
        sectionTextColor = color;
        return this;
    }

    public void build() {
        seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(trackColor));
        seekBar.setProgressTintList(ColorStateList.valueOf(secondTrackColor));
        seekBar.setThumbTintList(ColorStateList.valueOf(thumbColor));
        seekBar.applySectionTextColor(sectionTextColor);
    }
}
