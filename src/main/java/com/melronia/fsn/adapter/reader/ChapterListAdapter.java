/*
 * Backs the reader's catalogue ListView. Chapters are held in book order, and reverse only flips a
 * flag. indexAt maps each list position to a book index, so getItem, getItemId, getView and the
 * click handler all agree on one index. The current chapter and the theme are plain fields read at
 * bind time, so each setter just stores its value and redraws.
 */
package com.melronia.fsn.adapter.reader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melronia.fsn.R;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.entity.Chapter;
import com.melronia.fsn.ui.activity.ReaderActivity;
import com.melronia.fsn.widget.page.ReadTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录: the chapters of the book, in order or reversed; the current chapter is highlighted, a tap
 * opens a chapter.
 */
public class ChapterListAdapter extends BaseAdapter {
    private final ReaderActivity activity;
    private final Book book;
    private final ChapterListCallback.ChapterListItemListener listener;
    private List<Chapter> chapters = new ArrayList<>();
    private boolean reversed;
    /**
     * -1 matches no index, so no row is highlighted until setCurrentChapter is called.
     */
    private int currentChapter = -1;
    private ReadTheme theme = ReadTheme.THEME_DEFAULT;

    public ChapterListAdapter(ReaderActivity activity, Book book, ChapterListCallback.ChapterListItemListener listener) {
        this.activity = activity;
        this.book = book;
        this.listener = listener;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    public void reverse() {
        reversed = !reversed;
        notifyDataSetChanged();
    }

    public void setTheme(ReadTheme theme) {
        this.theme = theme;
        notifyDataSetChanged();
    }

    public void setCurrentChapter(int index) {
        currentChapter = index;
        notifyDataSetChanged();
    }

    public void refresh() {
        // Takes the book's chapter list only when it is non-null and a different object. A null
        // list from the book keeps the one already shown.
        if (book.getBookChapters() != null && book.getBookChapters() != chapters) {
            chapters = book.getBookChapters();
        }
        notifyDataSetChanged();
    }

    /** The index in the book of the chapter shown at a list position. */
    private int indexAt(int position) {
        // With 5 chapters and reversed on, position 0 maps to index 4 and position 4 maps to index
        // 0.
        return reversed ? chapters.size() - 1 - position : position;
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Chapter getItem(int position) {
        return chapters.get(indexAt(position));
    }

    @Override
    public long getItemId(int position) {
        // The id is the book index, so it stays tied to the same chapter in either order.
        return indexAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; the layout's root has to be a TextView for
        // this cast to hold.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_reader_chapter, parent, false));
        int index = indexAt(position);
        Chapter chapter = chapters.get(index);
        view.setText(chapter.getName());
        // The current chapter takes the app's primary colour, and every other chapter takes the
        // theme's menu text colour.
        int color = index == currentChapter ? R.color.colorPrimary : theme.getMenuTextColor();
        view.setTextColor(ContextCompat.getColor(activity, color));
        // Passes the book index captured above rather than the list position, so reversing the
        // list does not change what the listener receives.
        view.setOnClickListener(v -> listener.jumpToChapter(chapter, index));
        return view;
    }
}
