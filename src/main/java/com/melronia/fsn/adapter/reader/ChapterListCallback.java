package com.melronia.fsn.adapter.reader;

import com.melronia.fsn.mvp.model.entity.Chapter;

/**
 * The catalogue list of the reader.
 */
public interface ChapterListCallback {
    interface ChapterListItemListener {
        /** Opens the chapter; position is its index in the book. */
        void jumpToChapter(Chapter chapter, int position);
    }
}
