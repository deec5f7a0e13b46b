/*
 * Covers account cancellation on the logout screen. Each test logs in a user, shelves a book, taps
 * cancel and confirms. It then checks the login state, the local shelf and the server's user
 * record. The VIP case can only show that nothing changed, so it waits a fixed half second before
 * checking.
 */
package com.melronia.fsn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.melronia.fsn.R;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.enums.BookTypeEnum;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;
import com.melronia.fsn.ui.activity.LogoutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Account cancellation: VIP users are refused; for others the account, shelf and history go.
 */
public class LogoutTest extends MineTestSupport {

    /**
     * Saves book 1001 as a shelf book, so each test can see whether cancellation removed it.
     */
    private static void shelfBook() {
        Book book = new Book();
        book.setId("1001");
        book.setName("山海剑歌");
        book.setNovel_type(BookTypeEnum.BOOKSHELF.getValue());
        BookRepository.getInstance().saveCollBook(book);
    }

    /**
     * Uses the latest dialog shown, which is the one the cancel tap opened.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_dialog_confirm));
    }

    @Test
    public void vipUserCannotCancel() throws Exception {
        login("13800004444");
        // VIP is set on both the server record and the local user.
        serverUser("13800004444").addProperty("vip", true);
        AppConfig.getInstance().getUser().setVip(true);
        shelfBook();
        LogoutActivity activity = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        click(activity.findViewById(R.id.btnLogout));
        confirm();
        // No change comes to wait for, so the check runs after a fixed delay.
        settleAndCheck(() -> assertTrue(AppConfig.getInstance().isLoggedIn()));
        assertTrue(BookRepository.getInstance().isExist("1001"));
        assertNotNull(serverUser("13800004444"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancellingClearsTheAccountAndTheShelf() throws Exception {
        login("13800005555");
        shelfBook();
        LogoutActivity activity = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        click(activity.findViewById(R.id.btnLogout));
        confirm();
        waitFor(activity::isFinishing);
        assertFalse(AppConfig.getInstance().isLoggedIn());
        assertFalse(BookRepository.getInstance().isExist("1001"));
        assertEquals(null, serverUser("13800005555"));
    }

    /**
     * Polls through waitFor until 500 ms of wall-clock time have passed, then runs the check once.
     * It serves outcomes where nothing should change and no event marks completion.
     */
    private static void settleAndCheck(Runnable check) {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        check.run();
    }
}
