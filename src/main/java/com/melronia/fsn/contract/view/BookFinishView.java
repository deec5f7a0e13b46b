/*
 * View contract for the finished-book screen: presenters hand it the related-book result, and its
 * messages go to ActivityStarter.showMessage unless an implementation overrides that.
 */
package com.melronia.fsn.contract.view;

import androidx.annotation.NonNull;

import com.arms.mvp.IView;
import com.melronia.fsn.mvp.model.entity.RelatedBookRes;

import arms.core.utils.ActivityStarter;

/**
 * 读完推荐页 (BookFinishRecommendActivity).
 */
public interface BookFinishView extends IView {
    void showRecommend(RelatedBookRes res);

    @Override
    default void showMessage(@NonNull String message) {
        ActivityStarter.showMessage(message);
    }
}
