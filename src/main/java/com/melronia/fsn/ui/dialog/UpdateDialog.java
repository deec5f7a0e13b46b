/*
 * Presents an app update described by a Version. The update button either opens an installed
 * companion app, installs an APK already on disk, or downloads the APK with FileDownloader and
 * installs it when the download completes. A forced update hides the close button and blocks back
 * and outside cancel; a suggested update can be closed. While downloading, a progress bar and
 * percentage replace the update button, and a failed download brings the button back. The same APK
 * path serves as the existence check, the download target and the install source.
 */
package com.melronia.fsn.ui.dialog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.arms.base.BaseDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.melronia.fsn.R;
import com.melronia.fsn.enums.VersionEnum;
import com.melronia.fsn.mvp.model.entity.Version;
import com.melronia.fsn.utils.NetworkUtils;
import com.melronia.fsn.utils.StorageUtils;
import com.melronia.fsn.utils.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.List;

public class UpdateDialog extends BaseDialog implements View.OnClickListener, DialogInterface.OnKeyListener{

    /**
     * Read once at construction. A file here with nonzero length is installed without downloading
     * again.
     */
    private String apkPath;
    private String tag = UpdateDialog.class.getSimpleName();
    private Activity activity;
    private Version version;
    private TextView updateButton, progressText;
    TextView descriptionView;
    private ProgressBar progressBar;
    /**** 取消按钮 ****/
    ImageView closeButton;
    private boolean isDownloading;


    public UpdateDialog(Activity context, Version version) {
        super(context);
        activity = context;
        this.version = version;
        apkPath = StorageUtils.getApkPath();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_update;
    }

    /**
     * Walks every installed package and compares names ignoring case. It returns false when none
     * match. On Android 11 and later, the list holds only packages visible to this app.
     */
    private boolean isAppInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        for(int i = 0; i < pinfo.size(); i++) {
            if(pinfo.get(i).packageName.equalsIgnoreCase(packagename)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initData() {
        descriptionView.setText(version.getDesc_info());
        // A forced update hides the close button and uses setCancelable(false) to stop back and
        // outside-touch cancel. Any other suggest type leaves the dialog cancelable.
        if(version != null && version.getSuggest_type() == VersionEnum.FORCE.getValue()) { // 强制更新
            closeButton.setVisibility(View.GONE);
            setCancelable(false);
        } else {
            setCancelable(true);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void initListener() {
        updateButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setOnKeyListener(this);
    }

    @Override
    protected void initView() {
        updateButton = findViewById(R.id.update);
        closeButton = findViewById(R.id.close);
        descriptionView = findViewById(R.id.description);
        progressText = findViewById(R.id.progress_text);
        progressBar = findViewById(R.id.progress);
    }

    // 判断分流应用是否已经安装
    public boolean isDiversionInstalled(Context context) {
        if(null == version)
            return false;
        int is_diversion_app = version.getIs_diversion();
        String diversion_package = version.getDiversion_package();
        return (is_diversion_app == 1 && !TextUtils.isEmpty(diversion_package) && isAppInstalled(context, diversion_package));
    }

    /**
     * On Android 7.0 and later, a file URI passed to another app throws, so the APK is shared
     * through the app's FileProvider authority with read permission granted. Older versions use a
     * plain file URI. setFlags replaces the existing flags, so each branch sets exactly one.
     */
    public void installApk(Context context, String path){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, "com.melronia.fsn.fileprovider", new File(path));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update:
                if(null == version) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Read before the branch but used only when the companion app is installed.
                String diversionPackage = version.getDiversion_package();
                File f = new File(apkPath);
                if(!isDiversionInstalled(activity)) {
                    // A missing or empty file leads to a download instead of an install.
                    if (f.exists() && f.length() != 0){ //判断apk文件是否存在且不为空
                        installApk(activity, apkPath);
                    } else {
                        // When offline, shows a toast and returns early, tracking the click here
                        // because the tracking call at the end is skipped.
                        if(!NetworkUtils.isConnected()){
                            ToastUtils.show(R.string.tips_net_invalid);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // Downloads version.getUrl() to apkPath. The false flag means apkPath
                        // names a file, not a directory. Progress callbacks come at most 300 times
                        // and at least 400 ms apart, and results arrive in downloadListener.
                        FileDownloader.getImpl().create(version.getUrl())
                                .setPath(apkPath, false)
                                .setCallbackProgressTimes(300)
                                .setCallbackProgressMinInterval(400)
                                .setTag(tag)
                                .setListener(downloadListener)
                                .start();
                        // Switches to the progress display as soon as the download starts; error()
                        // switches back.
                        updateButton.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        progressText.setVisibility(View.VISIBLE);
                    }
                } else { // 进入分流应用
                    // Opens the companion app through an explicit component that names a startup
                    // activity inside diversionPackage.
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(diversionPackage, "com.hk.reader.module.startup.StartUpActivity"));
                    activity.startActivity(intent);
                }
                break;
            case R.id.close:
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 监听返回键
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Handles only the first back event (repeat count 0). A forced update consumes it, so the
        // dialog stays; otherwise the dialog is dismissed and the event is not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (version != null && version.getSuggest_type() == VersionEnum.FORCE.getValue()) { // 强制更新
                return true;
            } else {
                dismiss();
            }
        }
        return false;
    }

    /**
     * Callbacks from FileDownloader; the overrides that only call super add no behavior.
     */
    private FileDownloadListener downloadListener = new FileDownloadSampleListener() {
        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
            // Installs only if a file is present at apkPath after completion.
            File file = new File(apkPath);
            if(!file.exists()) {
                return;
            }
            isDownloading = true;
            // A suggested (TIPS) update closes the dialog before installing. Other types keep it
            // open behind the installer.
            if(version != null && version.getSuggest_type() == VersionEnum.TIPS.getValue()) { // 提示更新时，下载完成后关闭弹窗
                dismiss();
            }
            installApk(activity, apkPath);
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isMulti, int totalSoFarBytes, int totalBytes) {
            super.connected(task, etag, isMulti, totalSoFarBytes, totalBytes);
        }

        // Shows a toast and restores the update button, so the user can tap it again.
        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            ToastUtils.show("文件下载失败，稍后重试");
            updateButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            progressBar.setMax(100);
            // Percent is computed from bytes with float math and is 0 when the total is 0 or
            // negative. For example, 3,000,000 of 12,000,000 bytes gives 25.
            int percent = totalBytes > 0 ? (int) (((float) soFarBytes / (float) totalBytes) * 100f) : 0;
            progressBar.setProgress(percent);
            progressText.setText(percent +"%");
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            super.warn(task);
        }
    };
}
