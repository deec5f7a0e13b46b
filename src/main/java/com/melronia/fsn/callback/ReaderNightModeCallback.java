package com.melronia.fsn.callback;

/**
 * Night mode (or the theme) of the reader changed.
 */
public interface ReaderNightModeCallback {
    void setNightMode(boolean isNight);
}
