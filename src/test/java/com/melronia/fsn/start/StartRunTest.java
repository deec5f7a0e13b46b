package com.melronia.fsn.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melronia.fsn.AppTestBase;
import com.melronia.fsn.R;
import com.melronia.fsn.adapter.shelf.BookAdapter;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.ui.activity.GenderActivity;
import com.melronia.fsn.ui.activity.MainActivity;
import com.melronia.fsn.ui.activity.ReaderActivity;
import com.melronia.fsn.ui.activity.SplashActivity;
import com.melronia.fsn.ui.activity.book_label.BookLabelActivity;
import com.melronia.fsn.ui.dialog.PolicyDialog;
import com.melronia.fsn.ui.fragment.BookshelfFragment;
import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.fsn.widget.NavigateTabBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start, as a user opens the app: the README start command runs this. The first run shows the
 * policy dialog, then (agree) the placeholder splash ad, the gender screen, the label screen and Main,
 * which opens the first novel; the second run goes from the splash straight to Main, the shelf kept. Each screen is written to target/start/*.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunTest extends AppTestBase {

    @Test
    public void firstRunThenSecondRun() throws IOException {
        // first run: the policy dialog
        SplashActivity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy instanceof PolicyDialog && policy.isShowing());
        snap(splash, "1_policy_dialog");
        policy.findViewById(R.id.tv_agree).performClick();
        assertTrue(PreferenceHelper.getInstance().getBoolean("agree_policy"));

        // the config arrives and the placeholder ad shows, then closes and the splash goes on
        waitFor(() -> PreferenceHelper.getInstance().getInt("download_chapter") == 20);
        assertEquals(1, splash.<android.view.ViewGroup>findViewById(R.id.adContainer).getChildCount());
        snap(splash, "2_splash_ad");
        Intent next = leave(splash);
        assertEquals(GenderActivity.class.getName(), next.getComponent().getClassName());

        // gender -> label screen -> Main
        GenderActivity gender = launch(GenderActivity.class, next);
        snap(gender, "3_gender");
        gender.findViewById(R.id.iv_boy).performClick();
        assertEquals(1, PreferenceHelper.getInstance().getInt("key_gender"));
        Intent labelIntent = shadowOf(gender).getNextStartedActivityForResult().intent;
        BookLabelActivity label = launch(BookLabelActivity.class, labelIntent);
        snap(label, "4_book_label");
        label.findViewById(R.id.tv_done).performClick();
        assertTrue(label.isFinishing());
        shadowOf(gender).receiveResult(labelIntent, Activity.RESULT_OK, null);
        Intent main = shadowOf(gender).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(gender.isFinishing());
        MainActivity first = launch(MainActivity.class, main);
        checkMain(first);
        assertEquals(4, shelf(first).size()); // three recommended books and the add tile
        snap(first, "5_main_first_run");
        // a second later Main opens the new user's first novel, the most popular recommended one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ReaderActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // second run: no dialog, the ad, then Main at once
        ShadowDialog.reset();
        SplashActivity again = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        assertNull(ShadowDialog.getLatestDialog());
        waitFor(() -> again.<android.view.ViewGroup>findViewById(R.id.adContainer).getChildCount() == 1);
        snap(again, "6_splash_second_run");
        Intent straight = leave(again);
        assertEquals(MainActivity.class.getName(), straight.getComponent().getClassName());
        MainActivity second = launch(MainActivity.class, straight);
        checkMain(second);
        assertTrue(shelf(second).contains("星河旅人")); // the first novel kept its place
        assertEquals(4, shelf(second).size());
        snap(second, "7_main_second_run");
    }

    /** The four tabs, the bookshelf tab selected and its fragment shown. */
    private static void checkMain(MainActivity main) {
        NavigateTabBar bar = main.findViewById(R.id.main_tab_bar);
        assertEquals(4, bar.getChildCount());
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) != null);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof BookshelfFragment);
    }

    /** The names on the bookshelf tab, once the shelf has more than its add tile. */
    private static List<String> shelf(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.rv_shelf_books);
        waitFor(() -> grid.getAdapter().getItemCount() > 1);
        List<String> names = new ArrayList<>();
        for (Book book : ((BookAdapter) grid.getAdapter()).getBooks()) {
            names.add(book.getName());
        }
        return names;
    }

    /** The placeholder ad closes after its time; the splash then opens the next screen and finishes. */
    private static Intent leave(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Draws the screen (and a dialog over it) into target/start/NAME.png. */
    static void snap(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == activity) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File dir = new File("target/start");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
