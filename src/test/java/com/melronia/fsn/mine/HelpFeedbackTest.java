/*
 * Checks both help screens against the questions the stub server sends, and the feedback screens
 * against what the server receives. checkQuestions is shared by the two help versions. It waits
 * for two rows, toggles an answer open and shut, and follows the contact link into feedback.
 * Feedback tests read only the last entry the server received, so earlier submissions on the same
 * server do not affect them.
 */
package com.melronia.fsn.mine;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melronia.fsn.R;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.server.MineRoutes;
import com.melronia.fsn.ui.activity.FeedbackActivity;
import com.melronia.fsn.ui.activity.HelperActivity;
import com.melronia.fsn.ui.activity.HelperActivity2;
import com.melronia.fsn.ui.activity.VipFeedbackActivity;
import com.melronia.fsn.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * Help (both versions) from the server, and feedback sent to it.
 */
public class HelpFeedbackTest extends MineTestSupport {

    /**
     * Takes any activity that holds rv and tv_contact_us, which lets both help versions share it.
     */
    private static void checkQuestions(android.app.Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() == 2);
        View row = rv.getChildAt(0);
        TextView answer = row.findViewById(R.id.tv_answer);
        assertEquals("如何加入书架？", ((TextView) row.findViewById(R.id.tv_question)).getText().toString());
        assertEquals(View.GONE, answer.getVisibility());
        // Each tap on the row flips its answer between GONE and VISIBLE.
        click(row);
        assertEquals(View.VISIBLE, answer.getVisibility());
        click(row);
        assertEquals(View.GONE, answer.getVisibility());

        click(activity.findViewById(R.id.tv_contact_us));
        Intent feedback = nextStarted(activity);
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // The contact link always passes form_position 2, even though help was opened with 1 here.
        assertEquals(2, feedback.getIntExtra("form_position", 0));
    }

    @Test
    public void helpListsTheServersQuestions() {
        Intent intent = new Intent().putExtra("form_position", 1);
        HelperActivity helper = Robolectric.buildActivity(HelperActivity.class, intent).setup().get();
        checkQuestions(helper);
        // The static start with position 1 launches the second help screen.
        HelperActivity.start(helper, 1);
        assertEquals(HelperActivity2.class.getName(), startedClass(helper));
        checkQuestions(Robolectric.buildActivity(HelperActivity2.class, intent).setup().get());
    }

    @Test
    public void feedbackReachesTheServerAndEmptyIsRefused() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // An empty submit is refused with the tip toast.
        click(activity.findViewById(R.id.btn_submit));
        assertEquals(activity.getString(R.string.feedback_tip), lastToast());

        EditText content = activity.findViewById(R.id.et_feedback_content);
        content.setText("打开书就闪退");
        // The counter counts characters: the six-character text reads 6/100, and the tip line is
        // shown.
        assertEquals("6/100", ((TextView) activity.findViewById(R.id.tv_word_count)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_tip).getVisibility());
        ((EditText) activity.findViewById(R.id.et_contact)).setText("qq 10001");
        click(activity.findViewById(R.id.btn_submit));
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.feedback_success), lastToast());
        // The newest entry on the server is this feedback, sent with type 2.
        List<JsonObject> received = MineRoutes.feedback(server);
        JsonObject last = received.get(received.size() - 1);
        assertEquals("打开书就闪退", last.get("content").getAsString());
        assertEquals(2, last.get("type").getAsInt());
    }

    @Test
    public void aSingleStoredAlertKeywordNamesTheTip() {
        // The content contains the one stored keyword, so the tip text names that keyword through
        // fill_phone_num_tip.
        PreferenceHelper.getInstance().putString("key_alert_keyword", "看不了");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText("这本书看不了");
        assertEquals(activity.getString(R.string.fill_phone_num_tip, "看不了"),
                ((TextView) activity.findViewById(R.id.tv_tip)).getText().toString());
    }

    @Test
    public void vipFeedbackReachesTheServer() {
        VipFeedbackActivity activity = Robolectric.buildActivity(VipFeedbackActivity.class).setup().get();
        // An empty submit on the VIP screen is refused with its own toast.
        click(activity.findViewById(R.id.btnSubmit));
        assertEquals(activity.getString(R.string.text_input_feedback), lastToast());
        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText("会员书看不了");
        click(activity.findViewById(R.id.btnSubmit));
        waitFor(activity::isFinishing);
        List<JsonObject> received = MineRoutes.feedback(server);
        assertEquals("会员书看不了", received.get(received.size() - 1).get("content").getAsString());
        // The VIP screen sends type 4, where the ordinary screen sends 2.
        assertEquals(4, received.get(received.size() - 1).get("type").getAsInt());
    }

    @Test
    public void vipFeedbackCopiesTheStoredQqGroup() {
        // Whatever is stored under KEY_QQ_GROUP is what the tap must put on the clipboard as the
        // first clip item.
        PreferenceHelper.getInstance().putString(AppConfig.KEY_QQ_GROUP, "654321987");
        VipFeedbackActivity activity = Robolectric.buildActivity(VipFeedbackActivity.class).setup().get();
        click(activity.findViewById(R.id.tvQQGroup));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("654321987", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
