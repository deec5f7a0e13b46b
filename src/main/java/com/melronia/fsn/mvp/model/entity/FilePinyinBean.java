/*
 * Wraps a scanned local file with a selection flag. The file is fixed at construction, while
 * checked starts false and changes only through setChecked.
 */
package com.melronia.fsn.mvp.model.entity;

import java.io.File;

/**
 * 扫描到的本地文件及其选中状态.
 */
public class FilePinyinBean {
    private final File file;
    private boolean checked;

    public FilePinyinBean(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
