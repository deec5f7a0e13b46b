package com.melronia.fsn.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melronia.fsn.mvp.model.remote.req.ChapterReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;
import com.melronia.fsn.ui.activity.Recharge2Activity;
import com.melronia.fsn.utils.DensityUtil;
import com.melronia.fsn.utils.RequestClient;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/**
 * A paid chapter shows its opening faded with the buy button; the button leads to recharge and
 * nothing unlocks without a paid order.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockedChapterTest extends ReaderTestSupport {

    @Test
    public void paidChapterStaysLockedAndLeadsToRecharge() throws Exception {
        open(remoteBook("1004", "青灯夜雨", 5));
        loader().jumpToChapter(6);
        waitFor(() -> loader().getChapterIndex() == 6 && loader().getStatus() == 2);
        assertFalse(loader().isCurrentAccessible());
        screenshot(activity, "reader-locked");

        // 继续阅读 (the balance does not cover the chapter)
        tap(0.5f, 1f - DensityUtil.dpToPx(200) / (float) pageView().getHeight());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Recharge2Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("show_remain", false));

        BaseResp<?> resp = RequestClient.getApiService()
                .buyChapters(new ChapterReq("1004", Collections.singletonList("1004_6"))).blockingFirst();
        assertFalse(resp.isFlag());
        loader().onFreeReadChanged();
        idle();
        assertFalse(loader().isCurrentAccessible());
    }
}
