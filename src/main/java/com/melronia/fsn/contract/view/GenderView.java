package com.melronia.fsn.contract.view;

import com.arms.mvp.IView;

/**
 * 阅读偏好选择页
 */
public interface GenderView extends IView {
}
