/*
 * View for importing local books: scan results arrive as FilePinyinBean entries, and messages
 * default to a toast through ToastUtils.
 */
package com.melronia.fsn.contract.view;

import androidx.annotation.NonNull;

import com.arms.mvp.IView;
import com.melronia.fsn.mvp.model.entity.FilePinyinBean;
import com.melronia.fsn.utils.ToastUtils;

import java.util.List;

/**
 * 本地书籍导入页
 */
public interface FileSystemView extends IView {
    void showScanResult(List<FilePinyinBean> books);

    @Override
    default void showMessage(@NonNull String message) {
        ToastUtils.show(message);
    }
}
