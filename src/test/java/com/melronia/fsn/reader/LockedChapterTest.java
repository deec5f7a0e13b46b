/*
 * Two reader tests on book 1004 with five free chapters jump to chapter index 6 and check it while
 * it is locked. The first taps the buy area, expects the recharge screen, and shows that a direct
 * buyChapters call fails and a refresh keeps the lock. The second logs in through the API, creates
 * a VIP order and marks it paid on the server. It then runs the recharge-result screen while the
 * reader is paused and confirms the VIP notice after resume, after which the chapter opens in
 * full.
 */
package com.melronia.fsn.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melronia.fsn.R;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.mvp.model.entity.User;
import com.melronia.fsn.mvp.model.remote.req.ChapterReq;
import com.melronia.fsn.mvp.model.remote.req.OrderReq;
import com.melronia.fsn.mvp.model.remote.req.SmsReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;
import com.melronia.fsn.ui.activity.Recharge2Activity;
import com.melronia.fsn.ui.activity.RechargeResultActivity;
import com.melronia.fsn.utils.DensityUtil;
import com.melronia.fsn.utils.RequestClient;
import com.melronia.fsn.widget.page.PageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

/**
 * A paid chapter shows its opening faded with the buy button; the button leads to recharge and
 * nothing unlocks without a paid order. Once a VIP order is paid, the chapter shows its whole text.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockedChapterTest extends ReaderTestSupport {

    @Test
    public void paidChapterStaysLockedAndLeadsToRecharge() throws Exception {
        open(remoteBook("1004", "青灯夜雨", 5));
        loader().jumpToChapter(6);
        // Both conditions are waited for, because the index can already be 6 while that chapter is
        // still loading.
        waitFor(() -> loader().getChapterIndex() == 6 && loader().getStatus() == PageLoader.STATUS_FINISH);
        assertFalse(loader().isCurrentAccessible());
        screenshot(activity, "reader-locked");

        // 继续阅读 (the balance does not cover the chapter)
        tap(0.5f, 1f - DensityUtil.dpToPx(200) / (float) pageView().getHeight());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Recharge2Activity.class.getName(), next.getComponent().getClassName());
        // The recharge intent must carry show_remain true.
        assertTrue(next.getBooleanExtra("show_remain", false));

        BaseResp<?> resp = RequestClient.getApiService()
                .buyChapters(new ChapterReq("1004", Collections.singletonList("1004_6"))).blockingFirst();
        // isFlag false means the server refused the purchase, so the reader's re-check after
        // onFreeReadChanged must still find the chapter locked.
        assertFalse(resp.isFlag());
        loader().onFreeReadChanged();
        idle();
        assertFalse(loader().isCurrentAccessible());
    }

    @Test
    public void paidVipOrderShowsTheWholeChapter() throws Exception {
        String mobile = "13900001004";
        RequestClient.getApiService().sendSmsCode(new SmsReq(mobile)).blockingFirst();
        // The newest log line holds the code just sent; the code is the text after its last space.
        String log = server.log().get(server.log().size() - 1);
        User user = RequestClient.getApiService()
                .verifySmsCode(new SmsReq(mobile, log.substring(log.lastIndexOf(' ') + 1))).blockingFirst().getData();
        // Token and user are stored exactly as login in the mine tests does, this time through the
        // app's own API client.
        AppConfig.getInstance().setToken(user.getToken().getFullAccessToken());
        AppConfig.getInstance().setUser(user);
        open(remoteBook("1004", "青灯夜雨", 5));
        loader().jumpToChapter(6);
        waitFor(() -> loader().getChapterIndex() == 6 && loader().getStatus() == PageLoader.STATUS_FINISH);

        // The order id from the reply is what markPaid and the result screen both work on.
        long id = RequestClient.getApiService().createOrder(new OrderReq(2, "vip_month")).blockingFirst()
                .getData().getOrder_id();
        server.markPaid(id);
        // The reader is paused while the result screen runs and resumed only after isVip turns
        // true.
        controller.pause();
        Robolectric.buildActivity(RechargeResultActivity.class, new Intent().putExtra("order_id", id)).setup();
        waitFor(() -> AppConfig.getInstance().isVip());
        controller.resume();
        // Three seconds of main-looper time let delayed work after resume run before the wait for
        // the notice dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_notice) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_notice)).getText().toString().startsWith("会员权益已生效"));
        dialog.findViewById(R.id.tv_sure).performClick();
        // After the notice is confirmed, the chapter becomes accessible and loads again before any
        // page is turned.
        waitFor(() -> loader().isCurrentAccessible() && loader().getStatus() == PageLoader.STATUS_FINISH);
        // the preview is two paragraphs; the whole text turns on for pages
        for (int i = 0; i < 5; i++) {
            tap(0.9f, 0.5f);
        }
        assertEquals(6, loader().getChapterIndex());
        assertEquals(5, loader().currentPage.index);
    }
}
