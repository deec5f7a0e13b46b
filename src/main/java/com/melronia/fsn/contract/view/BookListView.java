package com.melronia.fsn.contract.view;

import com.arms.mvp.IView;
import com.melronia.fsn.mvp.model.entity.Book;

import java.util.List;

/**
 * 分类书籍列表页
 */
public interface BookListView extends IView {

    /**
     * @param books   已加载的全部书籍
     * @param hasMore 是否还有下一页
     * @param total   符合筛选的书籍总数
     */
    void onBooksLoaded(List<Book> books, boolean hasMore, int total);

    /** 重新上报当前可见的书籍 */
    void flushExposure();
}
