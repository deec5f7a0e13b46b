/*
 * Callbacks for the recommendation page: the user to show, and lists of recommended books with
 * flags for a refresh and for more pages.
 */
package com.melronia.fsn.contract.view;

import com.arms.mvp.IView;
import com.melronia.fsn.mvp.model.entity.RecommendBook;
import com.melronia.fsn.mvp.model.entity.User;

import java.util.List;

/**
 * 推荐页
 */
public interface RecommendView extends IView {

    void showUser(User user);

    /**
     * @param startPosition 大于 0 时用 books 替换从该位置起的条目，否则为一页数据
     */
    void showRecommendBooks(List<RecommendBook> books, boolean isRefresh, boolean hasMore, int startPosition);
}
