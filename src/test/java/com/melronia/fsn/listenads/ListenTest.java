/*
 * Drives the reader's listen feature end to end against the stub server. Setup opens the first
 * book from the server's book list and waits for the page loader to finish. It steps past the
 * title page into text, taps listen, and downloads the voice pack from the stub server. It then
 * waits until the settings dialog is on top and the page view reports listening. Each test starts
 * from that shared state and reads the reader's private page loader and listen controller by
 * reflection, so it can compare the page being read with the page shown. The downloader service is
 * bound in setup and unbound in teardown, so the two must stay paired.
 */
package com.melronia.fsn.listenads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.FileDownloader;
import com.melronia.fsn.R;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.server.StubServer;
import com.melronia.fsn.ui.activity.ReaderActivity;
import com.melronia.fsn.ui.dialog.ListenSettingDialog;
import com.melronia.fsn.ui.dialog.ListenSourceDialog;
import com.melronia.fsn.utils.BookUtil;
import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.fsn.widget.page.PageLoader;
import com.melronia.fsn.widget.page.PageView;
import com.melronia.fsn.widget.seekbar.BubbleSeekBar;
import com.tts.offline.TtsEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Listening in the reader: a first run downloads and unpacks the voice pack, then the current page
 * is read; the settings dialog moves chapters, changes speed and speaker, runs the sleep timer and
 * quits back to the page.
 */
public class ListenTest extends AdsTestSupport {
    /**
     * Built fresh in setup. The reflection helpers below read its private fields, so it must be
     * set before any of them is called.
     */
    private ReaderActivity reader;
    private PageView pageView;

    /**
     * Looks up a field declared on the target's own runtime class and opens it with setAccessible.
     * Because getDeclaredField does not search superclasses, an inherited field is not found. Any
     * reflective failure becomes an AssertionError, so the test fails instead of throwing a
     * checked exception.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A real 20 ms pause between looper idles in the download wait. It gives the downloader's own
     * threads wall-clock time to post their callbacks. An interrupt is turned into a test failure.
     */
    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads the field again on every call. Lambdas passed to waitFor therefore see the loader's
     * status and page at the moment they run.
     */
    private PageLoader loader() {
        return field(reader, "pageLoader");
    }

    /**
     * Takes two reflective hops: the reader's listenController, then that object's engine. The
     * speed and speaker checks read from the engine.
     */
    private TtsEngine engine() {
        return field(field(reader, "listenController"), "engine");
    }

    @Before
    public void openReaderAndListen() {
        // Bound before anything else, so the download started from the source dialog has a service
        // to run in.
        bindDownloader();
        // the voice-pack address, as the splash stores it from the server's config
        PreferenceHelper.getInstance().putString("baidu_tts_url", server.baseUrl() + "files/voice_pack.7z");
        // The book handed to the reader is the first entry of the stub server's books.json, parsed
        // with the server's own Gson.
        Book book = StubServer.gson().fromJson(StubServer.data("books.json").getAsJsonArray().get(0), Book.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReaderActivity.class).putExtra(ReaderActivity.EXTRA_COLL_BOOK, book);
        reader = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
        pageView = reader.findViewById(R.id.read_pv_page);
        // The first page laid out is the title page; paging forward only starts after it is
        // finished.
        waitFor(() -> loader().getStatus() == PageLoader.STATUS_FINISH);
        // past the title page, into the first chapter's text
        loader().loadNextChapterPage();
        // A page that is both non-special and has lines guarantees that listening starts on real
        // chapter text.
        waitFor(() -> loader().getStatus() == PageLoader.STATUS_FINISH && !loader().currentPage.special && !loader().currentPage.lines.isEmpty());

        // The pack must be absent at this point, so the listen button opens the source dialog with
        // its download button rather than the settings dialog.
        assertFalse(BookUtil.hasListenSource());
        reader.findViewById(R.id.btn_listen).performClick();
        assertTrue(topDialog() instanceof ListenSourceDialog);
        assertNotNull(findText(topDialog().getWindow().getDecorView(), "立即下载"));
        topDialog().findViewById(R.id.tv_download).performClick();
        // the downloader hands its callbacks to the main thread a few milliseconds later
        for (int i = 0; i < 500 && !(topDialog() instanceof ListenSettingDialog); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            sleep();
        }
        // All three must hold: the settings dialog has replaced the source dialog, the pack is
        // installed, and reading has started.
        assertTrue(topDialog() instanceof ListenSettingDialog);
        assertTrue(BookUtil.hasListenSource());
        assertTrue(pageView.isListening());
    }

    /** The downloader is one static client: let each test bind its own service. */
    @After
    public void unbindDownloader() {
        FileDownloader.getImpl().unBindService();
    }

    @Test
    public void firstRunDownloadsThePackAndReadsTheCurrentPage() {
        // The controller must hold the very page object the loader shows, so the check is by
        // identity.
        Object first = loader().currentPage;
        assertSame(first, field(field(reader, "listenController"), "page"));
        // the page is read sentence by sentence; when it is done the page turns and reading follows
        advance(240);
        // A different page object proves the page turned. The controller holding that same new
        // object proves reading moved with it.
        assertNotSame(first, loader().currentPage);
        assertSame(loader().currentPage, field(field(reader, "listenController"), "page"));
        assertTrue(pageView.isListening());
    }

    @Test
    public void nextChapterMovesOnAndReadsIt() {
        // The chapter index before the tap; the wait below needs exactly one step forward.
        int chapter = loader().getChapterIndex();
        topDialog().findViewById(R.id.btn_next).performClick();
        waitFor(() -> loader().getChapterIndex() == chapter + 1);
        // One more tick lets the controller pick up the new chapter's page before the identity
        // check.
        advance(1);
        assertSame(loader().currentPage, field(field(reader, "listenController"), "page"));
        assertTrue(pageView.isListening());
    }

    @Test
    public void nextChapterAfterAPauseReadsItAndPlayPausesAgain() {
        int chapter = loader().getChapterIndex();
        // The first play tap pauses reading, so next is pressed while paused.
        topDialog().findViewById(R.id.btn_play).performClick();
        topDialog().findViewById(R.id.btn_next).performClick();
        waitFor(() -> loader().getChapterIndex() == chapter + 1);
        advance(1);
        assertSame(loader().currentPage, field(field(reader, "listenController"), "page"));
        // Next resumed reading on the new chapter, so this tap pauses it again. The page then
        // stays the same object through the same 240-tick stretch that turned it in the first
        // test.
        topDialog().findViewById(R.id.btn_play).performClick();
        Object page = loader().currentPage;
        advance(240);
        assertSame(page, loader().currentPage);
    }

    @Test
    public void speedAndSpeakerChangesTakeAtOnce() {
        ListenSettingDialog dialog = (ListenSettingDialog) topDialog();
        RecyclerView speakers = dialog.findViewById(R.id.recy_speaker);
        // The list is measured and laid out by hand so that it creates its rows. Without this,
        // findViewHolderForAdapterPosition finds no holder.
        speakers.measure(0, 0);
        speakers.layout(0, 0, 1000, 100);
        speakers.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping row 1 must change the engine's speaker to "2" immediately.
        assertEquals("2", engine().getSpeaker());
        ((BubbleSeekBar) dialog.findViewById(R.id.bubble_speed)).setProgress(4);
        // Seek-bar progress 4 must give engine speed 15 straight away.
        assertEquals(15, engine().getSpeed());
    }

    @Test
    public void aFifteenMinuteTimerCountsDownAndStopsListening() {
        ListenSettingDialog dialog = (ListenSettingDialog) topDialog();
        // Laid out by hand for the same reason as the speaker list.
        RecyclerView timers = dialog.findViewById(R.id.recy_timmer);
        timers.measure(0, 0);
        timers.layout(0, 0, 1000, 100);
        timers.findViewHolderForAdapterPosition(1).itemView.performClick();
        advance(60);
        // what the list binds for the chosen row now
        RecyclerView.ViewHolder row = timers.getAdapter().createViewHolder(timers, 0);
        timers.getAdapter().bindViewHolder(row, 1);
        // a minute in, fourteen minutes are left (the ticks run a little late, as a handler's do)
        String left = ((TextView) row.itemView).getText().toString();
        // Accepts 14:00 or 14:01; the failure message is the text actually shown.
        assertTrue(left, left.matches("14:0[01]"));
        // Adding 13 × 60 + 30 = 810 brings the total to 870, still under the fifteen minutes of
        // 900, so listening goes on. The next 40 bring it to 910, and the timer stops listening
        // and closes the dialog.
        advance(13 * 60 + 30);
        assertTrue(pageView.isListening());
        advance(40);
        assertFalse(pageView.isListening());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void quitReturnsToThePage() {
        ListenSettingDialog dialog = (ListenSettingDialog) topDialog();
        Object page = loader().currentPage;
        // Quit closes the dialog and stops reading, but it keeps the same page object on screen.
        dialog.findViewById(R.id.ll_quit).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(pageView.isListening());
        assertSame(page, loader().currentPage);
    }
}
