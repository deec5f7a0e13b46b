/*
 * Reader tests on books held by the test server, each opened through ReaderTestSupport.open. The
 * long first test takes one book from its title page through chapter 1, the reversed catalogue and
 * volume-key turns, then destroys the reader and reopens it at the saved position. Other tests
 * change text size, night mode, brightness, theme, page mode and font through the menu dialogs.
 * They also check that scroll mode fetches a deleted chapter file again and that a book the server
 * lacks ends in the failed status.
 */
package com.melronia.fsn.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.melronia.fsn.R;
import com.melronia.fsn.ReadSettings;
import com.melronia.fsn.mvp.model.entity.Record;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;
import com.melronia.fsn.ui.activity.ReaderActivity;
import com.melronia.fsn.utils.BookUtil;
import com.melronia.fsn.widget.page.PageLoader;
import com.melronia.fsn.widget.page.anim.PageMode;
import com.melronia.fsn.widget.page.ReadTheme;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * A book of the server: the title page, its chapters fetched and cached, turning, the catalogue,
 * text size, night mode, the volume keys and the saved reading position.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteBookReaderTest extends ReaderTestSupport {

    @Test
    public void readsTurnsJumpsAndReopensWhereLeft() throws Exception {
        open(remoteBook("1003", "城南旧梦", 10));
        // 11 entries, with index 0 shown as the special title page; reversed, the entries run 10,
        // 9, 8, so list position 2 is chapter 8.
        assertEquals(11, loader().getBook().getBookChapters().size());
        assertTrue(loader().currentPage.special);
        screenshot(activity, "reader-remote-cover");

        // A forward drag from the title page loads chapter 1 and writes it to the cache file
        // checked below.
        drag(-0.6f);
        waitFor(() -> loader().getChapterIndex() == 1 && loader().getStatus() == PageLoader.STATUS_FINISH && !loader().currentPage.special);
        assertEquals("第1章", loader().currentPage.lines.get(0));
        assertTrue(BookUtil.chapterFile(BookUtil.keyOf("1003"), "1003_1").exists());
        screenshot(activity, "reader-remote-chapter1");
        // The back drag returns to index 0, and a tap on the right edge turns forward again.
        drag(0.6f);
        assertEquals(0, loader().getChapterIndex());
        tap(0.9f, 0.5f);
        waitFor(() -> loader().getChapterIndex() == 1 && loader().getStatus() == PageLoader.STATUS_FINISH);

        // 目录: reversed, the third entry from the end is chapter 8
        activity.findViewById(R.id.read_tv_category).performClick();
        activity.<android.widget.CheckBox>findViewById(R.id.cb_sort).setChecked(true);
        ListView list = activity.findViewById(R.id.read_iv_category);
        // getView builds a fresh row for position 2; clicking it relies on the row's own click
        // listener, not on the ListView's item listener.
        list.getAdapter().getView(2, null, list).performClick();
        waitFor(() -> loader().getChapterIndex() == 8 && loader().getStatus() == PageLoader.STATUS_FINISH);
        tap(0.5f, 0.5f);
        drag(-0.6f);
        waitFor(() -> loader().currentPage.index == 1);

        // 音量键翻页
        ReadSettings.getInstance().setVolumeTurnPage(true);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        idle();
        assertEquals(0, loader().currentPage.index);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        idle();
        assertEquals(1, loader().currentPage.index);

        // The record is written after teardown, so the test polls the repository for chapter 8,
        // page 1 before reopening.
        controller.pause().stop().destroy();
        waitFor(() -> {
            Record record = BookRepository.getInstance().getBookRecord("1003");
            return record != null && record.getIndex() == 8 && record.getPage() == 1;
        });
        open(remoteBook("1003", "城南旧梦", 10));
        // The reopened reader must land on the saved chapter and page rather than the title page.
        assertEquals(8, loader().getChapterIndex());
        assertEquals(1, loader().currentPage.index);
    }

    @Test
    public void textSizeAndNightModeChangeThePage() throws Exception {
        open(remoteBook("1001", "星河旅人", 8));
        tap(0.9f, 0.5f);
        waitFor(() -> loader().getChapterIndex() == 1 && loader().getStatus() == PageLoader.STATUS_FINISH);
        // Counts the lines on the page before the change; two font_plus clicks must raise the size
        // so fewer lines fit.
        int lines = loader().currentPage.lines.size();
        int size = ReadSettings.getInstance().getTextSize();

        activity.findViewById(R.id.read_tv_setting).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_font_plus).performClick();
        dialog.findViewById(R.id.tv_font_plus).performClick();
        idle();
        assertTrue(ReadSettings.getInstance().getTextSize() > size);
        assertTrue(loader().currentPage.lines.size() < lines);
        // Back closes the settings dialog first.
        activity.onBackPressed();
        assertFalse(dialog.isShowing());

        // While night mode is on, the button reads 日间; a second click turns night mode off.
        activity.findViewById(R.id.read_tv_nightMode).performClick();
        assertTrue(ReadSettings.getInstance().isNightMode());
        assertEquals("日间", ((TextView) activity.findViewById(R.id.read_tv_nightMode)).getText().toString());
        screenshot(activity, "reader-remote-night");
        idle();
        activity.findViewById(R.id.read_tv_nightMode).performClick();
        assertFalse(ReadSettings.getInstance().isNightMode());
    }

    @Test
    public void scrollModeOnAChapterNoLongerCachedFetchesItAgain() {
        open(remoteBook("1001", "星河旅人", 8));
        tap(0.9f, 0.5f);
        waitFor(() -> loader().getChapterIndex() == 1 && loader().getStatus() == PageLoader.STATUS_FINISH);
        // Deleting the current chapter's cache file means switching to scroll mode has to fetch it
        // again, and the wait ends when the file exists once more.
        assertTrue(BookUtil.chapterFile(BookUtil.keyOf("1001"), "1001_1").delete());
        activity.findViewById(R.id.read_tv_setting).performClick();
        ((android.widget.RadioGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rg_page_mode)).check(R.id.rb_mode_scroll);
        waitFor(() -> loader().getStatus() == PageLoader.STATUS_FINISH && BookUtil.chapterFile(BookUtil.keyOf("1001"), "1001_1").exists());
    }

    @Test
    public void aBookTheServerLacksShowsTheErrorPage() {
        // The reader is built directly because open waits for STATUS_FINISH, which never comes for
        // book 9999 on this server.
        Intent intent = new Intent().putExtra(ReaderActivity.EXTRA_COLL_BOOK, remoteBook("9999", "无此书", 8));
        activity = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
        waitFor(() -> loader().getStatus() == PageLoader.STATUS_FAILED);
    }

    @Test
    public void brightnessThemePageModeAndFont() {
        open(remoteBook("1001", "星河旅人", 8));
        activity.findViewById(R.id.read_tv_brightness).performClick();
        android.widget.SeekBar light = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.seekbar_light);
        // The listener is called directly with progress 100, so the window brightness becomes
        // 100/255, about 0.392.
        org.robolectric.Shadows.shadowOf(light).getOnSeekBarChangeListener().onProgressChanged(light, 100, true);
        assertEquals(100 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        idle();

        activity.findViewById(R.id.read_tv_setting).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.RadioGroup) dialog.findViewById(R.id.rg_theme)).getChildAt(2).performClick();
        assertEquals(ReadTheme.THEME_GREEN, ReadSettings.getInstance().getReadTheme());
        ((android.widget.RadioGroup) dialog.findViewById(R.id.rg_page_mode)).check(R.id.rb_mode_scroll);
        assertEquals(PageMode.SCROLL, ReadSettings.getInstance().getPageMode());

        // 字体: the server's list after the system font; a tap downloads the font and makes it the reading font
        dialog.findViewById(R.id.tv_font).performClick();
        androidx.recyclerview.widget.RecyclerView fonts = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.font_list);
        // Row 0 is the system font, so more than one item means the server's list has arrived.
        waitFor(() -> fonts.getAdapter().getItemCount() > 1);
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = fonts.getAdapter().createViewHolder(fonts, 0);
        // The row is created and bound by hand at position 1, the first font from the server, and
        // then clicked.
        fonts.getAdapter().bindViewHolder(row, 1);
        row.itemView.performClick();
        // The download finishes after the click; the wait ends when the font path ends in .ttf,
        // and the file must then be non-empty.
        waitFor(() -> ReadSettings.getInstance().getFontPath().endsWith(".ttf"));
        assertTrue(new java.io.File(ReadSettings.getInstance().getFontPath()).length() > 0);
    }
}
