package com.melronia.fsn.utils;

import java.io.File;

/**
 * Book and reading helpers.
 */
public class BookUtil {

    /** True when the voice pack is unpacked. */
    public static boolean hasListenSource() {
        String[] files = new File(StorageUtils.getExtractDirPath()).list();
        return files != null && files.length > 0;
    }
}
