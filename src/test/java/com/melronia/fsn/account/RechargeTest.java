package com.melronia.fsn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melronia.fsn.R;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.ui.activity.Recharge2Activity;
import com.melronia.fsn.ui.activity.RechargeActivity;
import com.melronia.fsn.ui.activity.RechargePayActivity;
import com.melronia.fsn.ui.activity.RechargeRecordActivity;
import com.melronia.fsn.ui.activity.RechargeResultActivity;
import com.melronia.fsn.ui.activity.RechargeStatusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Packages, orders the server records and leaves unpaid, the status, result and record screens.
 */
public class RechargeTest extends AccountTestSupport {

    private static <T extends Activity> T start(Class<T> screen, Intent extras) {
        return Robolectric.buildActivity(screen, extras.setClassName("com.melronia.fsn", screen.getName())).setup().get();
    }

    private static int items(Activity activity, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }


    @Test
    public void paidVipOrderTurnsVipOn() throws Exception {
        login("13700002222");
        Intent extras = new Intent().putExtra("package_id", "vip_month").putExtra("package_name", "会员月卡")
                .putExtra("package_price", 15.0).putExtra("package_pay_method", "2,3");
        RechargePayActivity pay = start(RechargePayActivity.class, extras);
        pay.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> orderId("vip_month") > 0 && "支付未完成".equals(lastToast()));
        long id = orderId("vip_month");

        server.markPaid(id);
        RechargeResultActivity result = start(RechargeResultActivity.class, new Intent().putExtra("order_id", id));
        TextView title = result.findViewById(R.id.tv_status_title);
        waitFor(() -> "会员开通成功".equals(title.getText().toString()));
        assertTrue(AppConfig.getInstance().isVip());
    }

    @Test
    public void vipScreenListsItsPackageAndOpensThePayScreen() {
        RechargeActivity activity = start(RechargeActivity.class, new Intent());
        TextView reminder = activity.findViewById(R.id.tv_reminder);
        waitFor(() -> reminder.getText().toString().contains("会员服务协议"));
        activity.findViewById(R.id.btn_open_vip).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargePayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("vip_month", next.getStringExtra("package_id"));
    }


}
