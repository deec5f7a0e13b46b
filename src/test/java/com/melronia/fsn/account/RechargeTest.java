/*
 * Drives the recharge screens against the test server. An account logs in, and a package is bought
 * from one of the order screens. The new order's id is looked up by package and passed through an
 * intent extra to the status, result or record screen. Orders stay unpaid until the server is told
 * to mark one paid, so the tests cover both the unpaid path and VIP being switched on. Two private
 * helpers start a screen with extras and count a list's rows.
 */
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
import com.melronia.fsn.enums.OderStatusEnum;
import com.melronia.fsn.mvp.model.entity.OrderStatus;
import com.melronia.fsn.mvp.model.entity.RechargeOrderEntity;
import com.melronia.fsn.ui.activity.Recharge2Activity;
import com.melronia.fsn.ui.activity.RechargeActivity;
import com.melronia.fsn.ui.activity.RechargePayActivity;
import com.melronia.fsn.ui.activity.RechargeRecordActivity;
import com.melronia.fsn.ui.activity.RechargeResultActivity;
import com.melronia.fsn.ui.activity.RechargeStatusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Packages, orders the server records and leaves unpaid, the status, result and record screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeTest extends AccountTestSupport {

    /**
     * Sets the component on the given intent so Robolectric builds that exact activity with those
     * extras, then runs it through setup to the resumed, visible state.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent extras) {
        return Robolectric.buildActivity(screen, extras.setClassName("com.melronia.fsn", screen.getName())).setup().get();
    }

    /**
     * Returns zero while the list has no adapter, so a waitFor condition on the row count stays
     * false instead of throwing before the data arrives.
     */
    private static int items(Activity activity, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void orderIsRecordedAndStaysUnpaid() throws Exception {
        login("13700001111");
        Recharge2Activity recharge = start(Recharge2Activity.class, new Intent());
        // Waits until four package rows are listed before pressing the recharge button.
        waitFor(() -> items(recharge, R.id.rvRecharge) == 4);
        recharge.findViewById(R.id.btnRecharge).performClick();
        // The unpaid toast marks the end of the payment attempt. Only after it appears is the
        // order looked up by its package id, gold_6.
        waitFor(() -> "支付未完成".equals(lastToast()));
        long id = orderId("gold_6");
        assertTrue(id > 0);

        RechargeStatusActivity status = start(RechargeStatusActivity.class, new Intent().putExtra("order_id", id));
        TextView payStatus = status.findViewById(R.id.tv_pay_status);
        // An unpaid order is shown with the querying-payment text and a visible refresh link, and
        // VIP stays off.
        waitFor(() -> status.getString(R.string.status_of_query_payment).equals(payStatus.getText().toString()));
        assertEquals(View.VISIBLE, status.findViewById(R.id.tv_refresh).getVisibility());
        assertFalse(AppConfig.getInstance().isVip());
        // nor is a failed order shown as paid
        RechargeOrderEntity failed = new RechargeOrderEntity();
        // Passes a failed order straight to showOrderStatus and checks that the querying text
        // stays in place.
        failed.setPay_status(OderStatusEnum.充值失败.getValue());
        OrderStatus answer = new OrderStatus();
        answer.setOrder_info(failed);
        status.showOrderStatus(answer);
        assertEquals(status.getString(R.string.status_of_query_payment), payStatus.getText().toString());

        RechargeRecordActivity records = start(RechargeRecordActivity.class, new Intent());
        // The record list must show exactly the one order this account made.
        waitFor(() -> items(records, R.id.recycler_view) == 1);
    }

    @Test
    public void paidVipOrderTurnsVipOn() throws Exception {
        login("13700002222");
        // The pay screen gets the package id, name, price and allowed pay methods, with the
        // methods as one comma-separated string.
        Intent extras = new Intent().putExtra("package_id", "vip_month").putExtra("package_name", "会员月卡")
                .putExtra("package_price", 15.0).putExtra("package_pay_method", "2,3");
        RechargePayActivity pay = start(RechargePayActivity.class, extras);
        pay.findViewById(R.id.tv_pay).performClick();
        // Waits both for the order to exist on the server and for the unpaid toast.
        waitFor(() -> orderId("vip_month") > 0 && "支付未完成".equals(lastToast()));
        long id = orderId("vip_month");

        // Payment is marked on the server only. The result screen then has to fetch the order
        // itself and turn VIP on.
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
        // The reminder text containing the agreement name shows that the screen has loaded its
        // package.
        waitFor(() -> reminder.getText().toString().contains("会员服务协议"));
        activity.findViewById(R.id.btn_open_vip).performClick();
        // Robolectric records started activities instead of launching them. The pay screen's
        // intent is therefore read from the shadow and checked for the vip_month package.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargePayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("vip_month", next.getStringExtra("package_id"));
    }

    @Test
    public void otherRechargeScreenCreatesOrders() throws Exception {
        login("13700003333");
        // A second Recharge2Activity, in another package and with its own view ids, must create
        // the same gold_6 order.
        com.melronia.fsn.ui.activity.recharge.Recharge2Activity activity =
                start(com.melronia.fsn.ui.activity.recharge.Recharge2Activity.class, new Intent());
        waitFor(() -> items(activity, R.id.rv_recharge) == 4);
        activity.findViewById(R.id.btn_recharge).performClick();
        waitFor(() -> orderId("gold_6") > 0);
    }

    @Test
    public void weChatIsRefusedWhenNotInstalled() {
        Recharge2Activity recharge = start(Recharge2Activity.class, new Intent());
        waitFor(() -> items(recharge, R.id.rvRecharge) == 4);
        RecyclerView list = recharge.findViewById(R.id.rvRecharge);
        // Selects the WeChat option inside the list. No WeChat app is installed in the test
        // environment, so the recharge is refused with a toast.
        list.findViewById(R.id.rbWechat).performClick();
        recharge.findViewById(R.id.btnRecharge).performClick();
        waitFor(() -> "微信未安装，无法使用微信支付".equals(lastToast()));
    }
}
