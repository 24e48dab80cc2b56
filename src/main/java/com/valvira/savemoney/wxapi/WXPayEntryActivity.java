/*
 * Entry activity for WeChat Pay callbacks, handled like the auth entry: every intent goes through
 * MyApplication.wx_api, which dispatches to onReq or onResp, and the screen always closes. Only
 * pay responses produce an event. That event carries the raw SDK error code and a fixed message
 * chosen from it.
 */
package com.valvira.savemoney.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.valvira.savemoney.base.MyApplication;
import com.valvira.savemoney.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调页：把支付结果作为 MessageEvent 发出（code 0 成功，-2 取消，其他失败）后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // A null API object, or an intent the SDK does not handle, closes the screen at once
        // instead of waiting for onReq or onResp.
        if (MyApplication.wx_api == null || !MyApplication.wx_api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String msg;
            // Any code other than success or user cancel, such as an auth-denied or sent-failed
            // code, maps to the failure message.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    msg = "支付成功";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    msg = "取消支付";
                    break;
                default:
                    msg = "支付失败";
                    break;
            }
            // PlaceOrderActivity and the web page (PublicWebViewActivity1) wait for this.
            EventBus.getDefault().post(new MessageEvent(resp.errCode, msg));
        }
        finish();
    }
}
