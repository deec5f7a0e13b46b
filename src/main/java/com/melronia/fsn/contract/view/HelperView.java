/*
 * Help screen view; it takes the list of common questions to display.
 */
package com.melronia.fsn.contract.view;

import com.melronia.fsn.mvp.model.entity.CommonQuestion;

import java.util.List;

import com.arms.mvp.IView;

/**
 * 帮助页面
 */
public interface HelperView extends IView {
    void showQuestions(List<CommonQuestion> data);
}
