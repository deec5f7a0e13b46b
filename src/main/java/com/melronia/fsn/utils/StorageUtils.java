package com.melronia.fsn.utils;

import com.melronia.fsn.app.AppConfig;

import java.io.File;

/**
 * Paths of the app's files.
 */
public class StorageUtils {

    private static File dir(String name) {
        File dir = new File(AppConfig.getInstance().getContext().getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }

    /** Where the voice pack archive is downloaded. */
    public static String getDownloadFilePath() {
        return new File(dir("download"), "tts_source.7z").getAbsolutePath();
    }

    /** Where the new version's installer is downloaded. */
    public static String getApkPath() {
        return new File(dir("download"), "update.apk").getAbsolutePath();
    }

    /** Where the voice pack is unpacked. */
    public static String getExtractDirPath() {
        return dir("tts").getAbsolutePath();
    }
}
