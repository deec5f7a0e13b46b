/*
 * Shows the update dialog and the privacy-update dialog on a bare AppCompatActivity. The forced
 * update finds an installer already at the apk path and starts an install intent. The failed
 * download asks for a file the stub server does not have, binds its own downloader and unbinds it
 * at the end. The privacy dialog's listener records each answer in the order it arrives.
 */
package com.melronia.fsn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.FileDownloader;
import com.melronia.fsn.R;
import com.melronia.fsn.listener.DialogActionListener;
import com.melronia.fsn.mvp.model.entity.Version;
import com.melronia.fsn.ui.dialog.MessageConfirmDialog;
import com.melronia.fsn.ui.dialog.UpdateDialog;
import com.melronia.fsn.utils.StorageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The update dialog and the privacy-update dialog.
 */
public class MineDialogsTest extends MineTestSupport {

    @Test
    public void forcedUpdateInstallsTheDownloadedInstaller() throws Exception {
        // With a file already at the apk path, the update tap leads to the install intent checked
        // below.
        try (FileOutputStream out = new FileOutputStream(StorageUtils.getApkPath())) {
            out.write("apk".getBytes());
        }
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // With suggest_type 2 the close button is hidden, as the first assert checks.
        Version version = new Gson().fromJson("{\"suggest_type\":2,\"desc_info\":\"修复已知问题\",\"url\":\""
                + server.baseUrl() + "files/app.apk\"}", Version.class);
        UpdateDialog dialog = new UpdateDialog(activity, version);
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.close).getVisibility());
        click(dialog.findViewById(R.id.update));
        Intent install = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over through a content URI.
        assertEquals("content", install.getData().getScheme());
        // The forced dialog stays up after the install intent is started.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void failedDownloadOffersTheUpdateAgain() {
        bindDownloader();
        // The apk is deleted so the tap has to download it.
        new File(StorageUtils.getApkPath()).delete();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Version version = new Gson().fromJson("{\"suggest_type\":2,\"url\":\""
                + server.baseUrl() + "files/missing.apk\"}", Version.class);
        UpdateDialog dialog = new UpdateDialog(activity, version);
        dialog.show();
        View update = dialog.findViewById(R.id.update);
        click(update);
        // The update button hides while the download runs.
        assertEquals(View.GONE, update.getVisibility());
        // the server has no such file: the download fails and the button is back for a retry
        waitFor(() -> {
            // Idles the main looper in 20 ms steps so the downloader's failure callback, posted
            // there, can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return update.getVisibility() == View.VISIBLE;
        });
        // Unbound here because this test bound the downloader itself.
        FileDownloader.getImpl().unBindService();
    }

    @Test
    public void privacyUpdateStaysUntilAgreed() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> answers = new ArrayList<>();
        MessageConfirmDialog dialog = new MessageConfirmDialog(activity, "我们更新了《隐私政策》", new DialogActionListener() {
            @Override
            public void onRejected(boolean exitApp) {
                answers.add("rejected");
            }

            @Override
            public void onAgreed() {
                answers.add("agreed");
            }
        });
        dialog.show();
        // The confirm tap reports rejected and leaves the dialog up; the cancel tap then reports
        // agreed and closes it. The order of answers is therefore rejected, then agreed.
        click(dialog.findViewById(R.id.confirm));
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.cancel));
        assertFalse(dialog.isShowing());
        assertEquals("[rejected, agreed]", answers.toString());
    }
}
