/*
 * Handles WeChat SDK callbacks. The IWXAPI passes the starting intent, or a later one from
 * onNewIntent, to this activity, and onResp turns a pay response into a PayResult event with the
 * error code as text and the error string. The activity finishes after every response, whether it
 * is a payment or not.
 */
package com.melronia.fsn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.PayResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：把结果以 PayResult 事件发给支付页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getInstance().post(new PayResult(String.valueOf(resp.errCode), resp.errStr));
        }
        finish();
    }
}
