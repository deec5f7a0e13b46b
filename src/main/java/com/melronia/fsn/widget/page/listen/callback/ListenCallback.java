package com.melronia.fsn.widget.page.listen.callback;

import com.melronia.fsn.widget.page.model.ListenChapter;

/**
 * What the listen controller tells the reader.
 */
public interface ListenCallback {
    /** Listening begins: the reader enters listen mode and calls resume(). */
    void startListen();

    /** Listening went on after a pause. */
    void resumeListen();

    void onListenPaused();

    /** Listen mode ends: the reader leaves it. */
    void hideListen();

    /**
     * The next page to read is ready. isFirst: first page of this listening; isChapterEnd: the page
     * just read ended its chapter (the reader exits after the last chapter, else it calls reset() and
     * play(), which moves on to the next chapter); reset: the controller's state is to be cleared.
     */
    void onListenChapterReady(ListenChapter chapter, boolean isFirst, boolean isChapterEnd, boolean playNow, boolean reset);

    void onListenStopped();
}
