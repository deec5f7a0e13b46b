/*
 * Callbacks a presenter uses to fill a book search screen: search history, autofill suggestions
 * for a keyword, paged results with a tag, and ranked books shown with hot words.
 */
package com.melronia.fsn.contract.view;

import com.arms.mvp.IView;
import com.melronia.fsn.mvp.model.entity.AutoFill;
import com.melronia.fsn.mvp.model.entity.History;
import com.melronia.fsn.mvp.model.entity.RankBook;
import com.melronia.fsn.mvp.model.entity.SearchBookResult;

import java.util.List;

/**
 * 搜索书籍页与标签书单页 (SearchBookActivity, SearchTagMoreActivity).
 */
public interface SearchBookView extends IView {
    void showHistory(List<History> historyList);

    void showAutoFill(List<AutoFill> autoFills, String upKeyword);

    /**
     * isFirstPage tells whether books start a new list or follow the shown ones, and hasMore
     * whether a further page exists.
     */
    void showSearchResult(String keyword, SearchBookResult.TagBean tagBean,
            List<SearchBookResult.SearchResultBook> books, boolean isFirstPage, boolean hasMore);

    void showRecommend(List<RankBook> books, List<String> hotWords);
}
