/*
 * Offers a one-time download of a voice resource archive and shows its progress. initView reads
 * the URL and size label from preferences, using defaults when none are stored. Clicking download
 * checks the network, starts a FileDownloader task to downloadPath, and swaps the button for a
 * progress bar and percentage. On completion the archive is extracted as 7z into extractPath and
 * then deleted. After that the completion callback runs on success or a toast shows on failure,
 * and the dialog dismisses. Errors are tracked, shown and dismissed too. dismiss pauses all
 * downloads, and initial back key events are consumed.
 */
package com.melronia.fsn.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.arms.base.BaseDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.melronia.fsn.R;
import com.melronia.fsn.ReadSettings;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.listener.OnDownloadFinishListener;
import com.melronia.fsn.analytics.Analytics;
import com.melronia.fsn.utils.ErrorUtils;
import com.melronia.fsn.utils.NetworkUtils;
import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.fsn.utils.StorageUtils;
import com.melronia.fsn.utils.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import im.amomo.andun7z.AndUn7z;

import java.io.File;

/**
 * @description：语音资源下载Dialog
 */
public class ListenSourceDialog extends BaseDialog implements View.OnClickListener, DialogInterface.OnKeyListener {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.pb_download)
    ProgressBar pbDownload;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.card_view)
    CardView cardView;

    /**
     * Used as the tag of the download task created in onClick.
     */
    private String logTag = ListenSourceDialog.class.getSimpleName();
    private OnDownloadFinishListener completionCallback;

    //下载监听器
    private FileDownloadListener downloadListener = new FileDownloadSampleListener() {
        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
            // The bound views are nulled once bindings are cleared, so a completion arriving after
            // that returns without touching the UI or the file.
            if (tvDownload == null) {
                return;
            }
            tvDownload.setEnabled(false);
            tvDownload.setVisibility(View.VISIBLE);
            tvDownload.setText("解压资源中...");
            pbDownload.setVisibility(View.GONE);
            tvProgress.setVisibility(View.GONE);

            // A missing file is reported and the dialog closes before extraction is tried.
            File downloadedFile = new File(downloadPath);
            if (!downloadedFile.exists()) {
                Analytics.trackError("语音包下载失败", AppConfig.getInstance().getUserId(), "语音文件包不存在");
                ToastUtils.show("文件下载失败，稍后重试");
                dismiss();
                return;
            }
            boolean extracted = AndUn7z.extract7z(downloadPath, extractPath);
            //删除压缩文件
            downloadedFile.delete();

            // The archive has already been deleted whether extraction succeeded or not. The
            // callback runs only when extract7z returned true.
            if (!extracted) {
                ToastUtils.show("文件下载失败，稍后重试");
            } else if (completionCallback != null) {
                completionCallback.onFinish();
            }
            dismiss();

        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean fromBreakpoint, int soFarBytes, int totalBytes) {
            super.connected(task, etag, fromBreakpoint, soFarBytes, totalBytes);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            // The full stack trace is sent with the error event, and then the dialog closes.
            Analytics.trackError("语音包下载失败", AppConfig.getInstance().getUserId(), ErrorUtils.getStackTraceString(e));
            ToastUtils.show("文件下载失败，请检查网络或者重启应用后重试");
            dismiss();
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
            try {
                if (!isShowing()) {
                    return;
                }
                pbDownload.setMax(100);
                // The float cast avoids integer division; for example, 2,360,000 of 4,720,000
                // bytes gives 0.5 × 100 = 50, shown as "50%". Any exception here is printed and
                // ignored.
                pbDownload.setProgress((int) ((float) soFarBytes / totalBytes * 100));
                tvProgress.setText((int) ((float) soFarBytes / totalBytes * 100) + "%");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            super.warn(task);
        }
    };

    private String ttsUrl;
    private String ttsSize;
    /**
     * Both paths are resolved from StorageUtils when the dialog is constructed, not when the
     * download starts.
     */
    private String downloadPath = StorageUtils.getDownloadFilePath();
    private String extractPath = StorageUtils.getExtractDirPath();

    public ListenSourceDialog(Activity context, OnDownloadFinishListener callback) {
        super(context);
        this.completionCallback = callback;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // pauseAll acts on every FileDownloader task, not just this dialog's. Because completed
        // and error also call dismiss, they reach this pause as well.
        FileDownloader.getImpl().pauseAll();
    }

    @Override
    protected void initListener() {
        tvDownload.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        setOnKeyListener(this);
    }

    @Override
    protected void initView() {
        // Stored preference values override the built-in defaults. The size string is used only
        // for the button label.
        ttsUrl = PreferenceHelper.getInstance().getString("baidu_tts_url", "http://cdn.example/statics/baidu_tts.avi");
        ttsSize = PreferenceHelper.getInstance().getString("baidu_tts_size", "4.72M");
        tvDownload.setText(String.format("立即下载(%s)", ttsSize));
        cardView = findViewById(R.id.card_view);
        if (ReadSettings.getInstance().isNightMode()) {
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.nb_night_detail_content_bg));
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.nb_night_list_dialog_title));
            tvDownload.setBackgroundResource(R.drawable.dialog_night_sure_bg);
            tvDownload.setTextColor(ContextCompat.getColor(context, R.color.nb_night_bg_2));
            tvProgress.setTextColor(ContextCompat.getColor(context, R.color.nb_night_dialog_sure));
            pbDownload.setProgressDrawable(ContextCompat.getDrawable(context, (R.drawable.nb_dialog_night_progressbar)));
            pbDownload.setBackgroundResource(R.drawable.dialog_night_sure_progress_bg);
        } else {
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.detail_content_bg));
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.nb_night_desc));
            tvDownload.setBackgroundResource(R.drawable.dialog_sure_bg);
            tvDownload.setTextColor(ContextCompat.getColor(context, R.color.detail_content_bg));
            tvProgress.setTextColor(ContextCompat.getColor(context, R.color.text_light_list_dialog_title));
            pbDownload.setProgressDrawable(ContextCompat.getDrawable(context, (R.drawable.dialog_progressbar)));
            pbDownload.setBackgroundResource(R.drawable.dialog_sure_progress_bg);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bottom_listen;
    }

    @Override
    protected void initData() {

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_download:
                // With no connection the click is still reported to the tracker before returning,
                // so every path records the click exactly once.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show(R.string.no_net_avaiable);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The path is a file, not a directory (false). Progress is reported up to 300
                // times, and speed is updated at least 400 ms apart.
                FileDownloader.getImpl().create(ttsUrl)
                        .setPath(downloadPath, false)
                        .setCallbackProgressTimes(300)
                        .setMinIntervalUpdateSpeed(400)
                        .setTag(logTag)
                        .setListener(downloadListener)
                        .start();

                tvDownload.setVisibility(View.GONE);
                pbDownload.setVisibility(View.VISIBLE);
                tvProgress.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the close icon's space in the layout while preventing the dialog
                // from being closed mid-download.
                ivClose.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back events with repeat count zero, which covers the ordinary press and release, are
        // consumed, so back does not close the dialog. Repeated events fall through to default
        // handling.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    }
}
