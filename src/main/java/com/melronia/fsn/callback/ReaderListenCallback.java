package com.melronia.fsn.callback;

/**
 * The title of what is being read.
 */
public interface ReaderListenCallback {
    void onTitleChanged(String currentTitle);
}
