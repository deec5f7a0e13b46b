package com.melronia.fsn.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 章节下载服务: downloads chapter texts into the chapter cache for the reader bound to it.
 */
public class DownloadService extends Service {
    private final DownloadServiceBinder binder = new DownloadServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        binder.cancel();
        super.onDestroy();
    }
}
