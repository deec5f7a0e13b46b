/*
 * Callbacks for the search screen: autofill suggestions, results with recommended books and a
 * more-pages flag, search history, the search rank list, and opening a book in the reader.
 */
package com.melronia.fsn.contract.view;

import com.arms.mvp.IView;
import com.melronia.fsn.mvp.model.entity.AutoFill;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.entity.History;
import com.melronia.fsn.mvp.model.entity.SearchRank;

import java.util.List;

/**
 * 搜索页 (SearchActivity).
 */
public interface SearchView extends IView {
    void showAutoFill(List<AutoFill> autoFills, String keyword);

    void showSearchResult(List<Book> result, List<Book> recommendBooks, boolean hasMore);

    void openReader(Book item);

    void showHistory(List<History> historyData);

    void showSearchRank(List<SearchRank.Rank> rankList);
}
