/*
 * Home screen view: it receives the tracked or first book, the recent book, the exit welfare
 * dialog's data and event-driven tab updates, while messages default to ActivityStarter.
 */
package com.melronia.fsn.contract.view;

import androidx.annotation.NonNull;

import com.arms.mvp.IView;

import arms.core.utils.ActivityStarter;
import com.melronia.fsn.event.LoginSuccessEvent;
import com.melronia.fsn.event.RecommendPushChangedEvent;
import com.melronia.fsn.event.TabChangeEvent;
import com.melronia.fsn.event.TabStateEvent;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.entity.User;

/**
 * 首页
 */
public interface MainView extends IView {
    @Override
    default void showMessage(@NonNull String message) {
        ActivityStarter.showMessage(message);
    }

    /** 追踪的小说或首本小说加载完成, 失败时 book 为 null */
    void onBookLoaded(Book book, boolean autoRead);

    void showRecentBook(Book book, boolean autoRead);

    void showExitWelfareDialog(User user, String bizToken);

    /**
     * Each of these four takes the triggering event object itself, so the view reads what changed
     * from it.
     */
    void reloadTabsAfterLogin(LoginSuccessEvent event);

    void updateTabState(TabStateEvent event);

    void updateTabHint(TabChangeEvent event);

    void reloadTabs(RecommendPushChangedEvent event);
}
