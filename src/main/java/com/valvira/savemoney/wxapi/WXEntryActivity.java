/*
 * Entry activity the WeChat SDK opens for its callbacks. Each new or reused intent goes to
 * MyApplication.wx_api, which calls onReq or onResp, and every path ends in finish. A successful
 * auth result starts a screen carrying the code. Share results are posted on EventBus as a
 * MessageShareEvent with the SDK's error code. Any other response only closes the screen.
 */
package com.valvira.savemoney.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.valvira.savemoney.activity.account.LoginActivity;
import com.valvira.savemoney.activity.mine.withdrawal.BalanceWithdrawalActivity;
import com.valvira.savemoney.base.MyApplication;
import com.valvira.savemoney.model.MessageShareEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调页（授权、分享）：不显示内容，交出结果后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest callback, since this instance may be
        // reused for it.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // An intent that is not a WeChat callback has nothing to hand on.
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
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // The auth code goes back to the screen that asked for it (onNewIntent, extra "wxCode"):
            // BalanceWithdrawalActivity for a logged-in user, LoginActivity without one.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Failed or cancelled authorisations start nothing. With CLEAR_TOP plus
                // SINGLE_TOP, an existing target instance is brought forward with the screens
                // above it closed.
                startActivity(new Intent(this, TextUtils.isEmpty(MyApplication.mUser.getToken()) ? LoginActivity.class : BalanceWithdrawalActivity.class)
                        .putExtra("wxCode", ((SendAuth.Resp) resp).code)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            // 分享返回
            EventBus.getDefault().post(new MessageShareEvent(resp.errCode));
        }
        // Finishing after every response keeps the contentless screen off the back stack.
        finish();
    }
}
