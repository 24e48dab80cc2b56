/*
 * Walks the My tab's income screen through the income lines, the withdrawal records, a balance
 * withdrawal, and binding zfb and WeChat. It checks both the text each screen shows from the
 * canned replies and the parameters each request carries. Replies are registered before the tap
 * that needs them. The balance withdrawal screen is built through a controller that the test
 * keeps, so the WeChat login answer can reach that screen later through newIntent.
 */
package com.valvira.savemoney.activity.mine.withdrawal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.RadioButton;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** Income lines, balance withdrawal, binding Alipay and WeChat, and the withdrawal records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class WithdrawalTest {
    /**
     * A fresh AppDriver per test; AppDriver.last(path) returns the latest request to that path
     * with its params and method, or null.
     */
    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void incomeBalanceWithdrawalBindingsAndRecords() throws Exception {
        // Two income lines: the first has a pre_date, which supplies the day in its arrival text,
        // and the second has none; amounts are shown with a plus sign.
        app.reply("/account/withdrawal_index", "{\"code\":0,\"data\":{\"balance\":\"88.50\",\"income_list\":["
                + "{\"title\":\"淘宝推广\",\"pre_amount\":\"12.30\",\"pre_date\":\"2024-05-25\"},{\"title\":\"京东推广\",\"pre_amount\":\"4.00\"}]}}");
        MainActivity main = AppDriver.myTab();
        WithdrawalActivity income = AppDriver.open(main, main.findViewById(R.id.tv_my_vipDetails_1), WithdrawalActivity.class);
        assertTrue(AppDriver.shows(income, "88.50") && AppDriver.shows(income, "淘宝推广") && AppDriver.shows(income, "+12.30")
                && AppDriver.shows(income, "预计下月25日到账"));
        // The income screen first loads type 0; the other-income tab reloads the same path with
        // type 1.
        assertEquals("0", AppDriver.last("/account/withdrawal_index").params.get("type"));
        AppDriver.tap(income, "其他收益");
        assertEquals("1", AppDriver.last("/account/withdrawal_index").params.get("type"));

        // Status 1 shows the success label and status 4 the under-review label; the amount is
        // shown after a ￥ and a space.
        app.reply("/account/withdrawal_log", "{\"code\":0,\"data\":[{\"status\":1,\"amount\":\"12.5\",\"created_at\":\"2024-05-01\",\"remark\":\"支付宝\"},"
                + "{\"status\":4,\"amount\":\"3\",\"created_at\":\"2024-05-02\",\"remark\":\"微信\"}]}");
        AppDriver.tap(income, "提现记录");
        WithdrawalRecordActivity records = AppDriver.next(income, WithdrawalRecordActivity.class);
        assertTrue(AppDriver.shows(records, "￥ 12.5") && AppDriver.shows(records, "提现成功") && AppDriver.shows(records, "审核中"));
        // The record list starts at page 1.
        assertEquals("1", AppDriver.last("/account/withdrawal_log").params.get("page"));

        // The withdrawal screen reads its balance and the masked zfb account from these replies,
        // and it binds WeChat from the getwx data.
        app.reply("/account/getbalance", "{\"code\":0,\"data\":{\"balance\":\"88.50\"}}");
        app.reply("/account/paymentalipay", "{\"code\":0,\"data\":{\"alipay\":\"13812345678\",\"real_name\":\"张三\",\"id_card\":\"110101199001011234\"}}");
        app.reply("/account/getwx", "{\"code\":0,\"data\":{\"wx_openid\":\"\",\"real_name\":\"张三\",\"id_card\":\"110101199001011234\",\"alipay\":\"wx_zhang\"}}");
        app.replyOk("/account/withdrawalcreate");
        AppDriver.tap(income, "去提现");
        // The started intent is built by hand into an activity whose controller is kept, so the
        // WeChat answer can later reach this same screen.
        ActivityController<BalanceWithdrawalActivity> controller = Robolectric.buildActivity(BalanceWithdrawalActivity.class,
                shadowOf(income).getNextStartedActivity()).setup();
        BalanceWithdrawalActivity withdraw = controller.get();
        StartApp.settle();
        // The zfb account is shown with its first three and last four digits around four stars.
        assertTrue(AppDriver.shows(withdraw, "可提现余额：¥88.50") && AppDriver.shows(withdraw, "(138****5678)"));
        // zfb is the method chosen by default.
        assertTrue(((RadioButton) withdraw.findViewById(R.id.rb_bWithdrawal_zfb)).isChecked());
        // An amount of 0.5 is rejected with a toast before any create request is sent, as the null
        // check below shows.
        AppDriver.type(withdraw, R.id.edt_bWithdrawal_amount, "0.5");
        AppDriver.tap(withdraw.findViewById(R.id.tv_bWithdrawal_submit));
        assertEquals("请输入有效提现金额！", AppDriver.toast());
        assertEquals(null, AppDriver.last("/account/withdrawalcreate"));
        // The all button fills in the whole balance, 88.50, which is sent with type 0 for zfb; a
        // pop-up then shows.
        AppDriver.tap(withdraw.findViewById(R.id.tv_bWithdrawal_all));
        AppDriver.tap(withdraw.findViewById(R.id.tv_bWithdrawal_submit));
        Map<String, String> sent = AppDriver.last("/account/withdrawalcreate").params;
        assertEquals("88.50", sent.get("amount"));
        assertEquals("0", sent.get("type"));
        assertTrue(shadowOf(withdraw.getApplication()).getLatestPopupWindow().isShowing());

        app.replyOk("/account/bindpayment");
        // Binding opens with the saved zfb account already filled in; the masked number shown
        // matches the mobile sent with the bind request below.
        AppDriver.tap(withdraw.findViewById(R.id.relayout_bWithdrawal_zfb));
        BindZFBActivity zfb = AppDriver.next(withdraw, BindZFBActivity.class);
        assertTrue(AppDriver.shows(zfb, "138****0000"));
        assertEquals("13812345678", ((EditText) zfb.findViewById(R.id.et_alipay)).getText().toString());
        // Saving without an SMS code only shows a toast.
        AppDriver.tap(zfb, "保存");
        assertEquals("请输入短信验证码", AppDriver.toast());
        AppDriver.tap(zfb.findViewById(R.id.txt_getVerficationCode));
        // The SMS code for this binding is requested with type 4.
        assertEquals("4", AppDriver.last("/account/sendsms").params.get("type"));
        AppDriver.type(zfb, R.id.et_sms_code, "2468");
        AppDriver.tap(zfb, "保存");
        assertEquals("POST", AppDriver.last("/account/bindpayment").method);
        sent = AppDriver.last("/account/bindpayment").params;
        // The five sent fields are joined with bars so that a single assertion checks them
        // together.
        assertEquals("13812345678|张三|110101199001011234|2468|13800000000", sent.get("alipay") + "|" + sent.get("real_name")
                + "|" + sent.get("id_card") + "|" + sent.get("code") + "|" + sent.get("mobile"));
        assertTrue(zfb.isFinishing());

        // The list returned by weChat must be taken before the tap, because it collects the
        // requests sent to the WeChat API afterwards.
        List<BaseReq> reqs = AppDriver.weChat();
        AppDriver.tap(withdraw.findViewById(R.id.relayout_bWithdrawal_wx));
        // The WeChat row sends a SendAuth request asking for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) reqs.get(0)).scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-77";
        // weChatAnswers hands the response to WXEntryActivity; the intent that activity starts is
        // delivered to the kept withdrawal screen, which then opens BindWeChatActivity.
        controller.newIntent(shadowOf(AppDriver.weChatAnswers(resp, WXEntryActivity.class)).getNextStartedActivity());
        app.replyOk("/account/bindwx");
        BindWeChatActivity wx = AppDriver.next(withdraw, BindWeChatActivity.class);
        // The WeChat number field is filled from the alipay field of getwx, because wx_openid is
        // empty there.
        assertEquals("wx_zhang", ((EditText) wx.findViewById(R.id.et_WxNum)).getText().toString());
        AppDriver.type(wx, R.id.et_sms_code, "1357");
        AppDriver.tap(wx, "完成");
        sent = AppDriver.last("/account/bindwx").params;
        // The auth code from the answer, the SMS code and the account are sent as code, sms_code
        // and alipay.
        assertEquals("wx-code-77|1357|wx_zhang", sent.get("code") + "|" + sent.get("sms_code") + "|" + sent.get("alipay"));
        assertTrue(wx.isFinishing());
    }
}
