/*
 * Drives the life tab's earnings with canned replies in this order. First come the order list in
 * three states and a refund request. Then come an order's details, with one code unused and one
 * refunded, the income details, and a withdrawal checked against the available money. order builds
 * one order whose money fields are fixed, so every order shows the same reward, refund and fine.
 * The second test starts WithdrawalToBalanceActivity on its own with a money extra, to check that
 * a lone decimal point is refused.
 */
package com.valvira.savemoney.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The life earnings with their orders, an order's details, a refund, the returns and a withdrawal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class EarningsTest {
    @Rule
    public AppDriver app = new AppDriver();

    /**
     * The arguments go into the JSON unescaped. status is the order state that the screens key
     * their texts and buttons on, and order_sn is SN followed by the id, so o1 gives SNo1.
     */
    static String order(String id, int status, String title) {
        return "{\"id\":\"" + id + "\",\"status\":" + status + ",\"title\":\"" + title + "\",\"num\":\"1\",\"pay_price\":\"99\","
                + "\"cashback\":\"6\",\"refund\":\"30\",\"fine\":\"2\",\"payment\":\"支付宝\",\"order_sn\":\"SN" + id + "\"}";
    }

    @Test
    public void earningsShowOrdersDetailsRefundReturnsAndWithdrawal() throws Exception {
        // money 88.50 is the balance that the withdrawal later checks against and sends in full.
        // The orders have statuses 1, 3 and 4.
        app.reply("/life/order_list", "{\"code\":0,\"data\":{\"money\":\"88.50\",\"orderList\":[" + order("o1", 1, "待用的火锅")
                + "," + order("o3", 3, "退款中的按摩") + "," + order("o4", 4, "退了的烤鱼") + "]}}");
        // The item list holds C001 with status 1 and a QR link, and C002 with status 4 and no
        // link.
        app.reply("/life/order_details", "{\"code\":0,\"data\":{\"status\":3,\"title\":\"退款中的按摩\",\"order_sn\":\"SNo3\",\"buyer\":\"张三\","
                + "\"refund\":\"30\",\"payment\":\"支付宝\",\"shops\":[{\"address\":\"春熙路8号\"}],\"item\":["
                + "{\"code\":\"C001\",\"qrcode\":\"http://127.0.0.1/qr1\",\"status\":1},{\"code\":\"C002\",\"qrcode\":\"\",\"status\":4}]}}");
        app.reply("/life/refund", "{\"code\":0,\"msg\":\"申请成功\"}");
        app.reply("/life/income", "{\"code\":0,\"data\":[{\"money\":\"5.00\",\"remark\":\"火锅返利\"},{\"money\":\"3.00\",\"remark\":\"烤鱼返利\"}]}");
        app.reply("/life/withdraw", "{\"code\":0,\"msg\":\"提现成功\"}");
        AppDriver.logIn();
        MainActivity main = StartApp.launch();
        AppDriver.tap(main.findViewById(R.id.bottom_02));
        AppDriver.tap(main.findViewById(R.id.tv_life_earnings));
        EarningsActivity earnings = AppDriver.next(main, EarningsActivity.class);
        // The list opens on the all tab, which sends status 0.
        assertEquals("0", AppDriver.last("/life/order_list").params.get("status"));
        // The reward line shows the order's cashback of 6.
        assertTrue(AppDriver.shows(earnings, "88.50") && AppDriver.shows(earnings, "待用的火锅") && AppDriver.shows(earnings, "预估奖励：￥6"));

        // The first refund button belongs to o1, whose status 1 is the only state here shown with
        // one.
        AppDriver.tap(earnings, "申请退款");
        ApplyEfundActivity refund = AppDriver.next(earnings, ApplyEfundActivity.class);
        assertTrue(AppDriver.shows(refund, "待用的火锅") && AppDriver.shows(refund, "订单号：SNo1"));
        AppDriver.tap(refund.findViewById(R.id.tv_life_applyRefund_submit));
        assertEquals("o1", AppDriver.last("/life/refund").params.get("order_id"));
        assertEquals("申请成功", AppDriver.toast());
        assertTrue(AppDriver.shows(refund, "退款申请已提交"));

        AppDriver.tap(earnings, "退款中的按摩");
        OrderDetailsActivity details = AppDriver.next(earnings, OrderDetailsActivity.class);
        assertEquals("o3", AppDriver.last("/life/order_details").params.get("order_id"));
        // Status 3 shows the pending-refund text. C002's status 4 shows as refunded, neither code
        // shows as used, and C001's QR link gives the view-QR text.
        assertTrue(AppDriver.shows(details, "退款申请中，请耐心等待") && AppDriver.shows(details, "C001") && AppDriver.shows(details, "已退款"));
        assertFalse(AppDriver.shows(details, "已使用"));
        assertTrue(AppDriver.shows(details, "点击查看二维码"));

        ((RecyclerView) earnings.findViewById(R.id.rv_earnings)).scrollToPosition(2);
        StartApp.settle();
        // Scrolling binds row 2, o4 with status 4, which shows the fixed refund of 30 and the fine
        // of 2.
        assertTrue(AppDriver.shows(earnings, "实际退款：¥30") && AppDriver.shows(earnings, "违约金：¥2"));
        // Tab index 3 asks for status 3.
        AppDriver.tap(((TabLayout) earnings.findViewById(R.id.tabs_lifeEarnings)).getTabAt(3).view);
        assertEquals("3", AppDriver.last("/life/order_list").params.get("status"));

        AppDriver.tap(earnings, "收益明细");
        ReturnsDetailedActivity returns = AppDriver.next(earnings, ReturnsDetailedActivity.class);
        assertTrue(AppDriver.shows(returns, "火锅返利") && AppDriver.shows(returns, "+5.00"));
        AppDriver.tap(((TabLayout) returns.findViewById(R.id.tabs_lifeEarningsDetails)).getTabAt(1).view);
        assertEquals("1", AppDriver.last("/life/income").params.get("type"));
        // Both tabs get the same reply, so the sign comes from the tab: +5.00 on tab 0 and -5.00
        // on tab 1.
        assertTrue(AppDriver.shows(returns, "-5.00"));

        AppDriver.tap(earnings.findViewById(R.id.tv_lifeEarnings_withdrawal));
        WithdrawalToBalanceActivity withdraw = AppDriver.next(earnings, WithdrawalToBalanceActivity.class);
        AppDriver.type(withdraw, R.id.edt_life_withdrawalBalance_money, "100");
        AppDriver.tap(withdraw, "确认提现");
        // 100 is more than the 88.50 available, so it is refused with a toast and nothing is sent.
        assertEquals("提现金额不能大于可提现额度", AppDriver.toast());
        // The withdraw-all tap fills in the whole 88.50, which is then sent as amount.
        AppDriver.tap(withdraw.findViewById(R.id.tv_life_withdrawal_all));
        AppDriver.tap(withdraw, "确认提现");
        assertEquals("88.50", AppDriver.last("/life/withdraw").params.get("amount"));
        assertEquals("提现成功", AppDriver.toast());
        // A successful withdrawal finishes the screen.
        assertTrue(withdraw.isFinishing());
    }

    @Test
    public void aWithdrawalOfALoneDecimalPointIsRejectedAsAnInvalidAmount() throws Exception {
        // StartApp.launch runs first even though its MainActivity is not used, and the withdrawal
        // screen is then built on its own.
        StartApp.launch();
        WithdrawalToBalanceActivity withdraw = Robolectric.buildActivity(WithdrawalToBalanceActivity.class,
                new Intent().putExtra("money", "88.50")).setup().get();
        AppDriver.type(withdraw, R.id.edt_life_withdrawalBalance_money, ".");
        AppDriver.tap(withdraw, "确认提现");
        assertEquals("请输入有效金额！", AppDriver.toast());
        // A lone decimal point is refused as an invalid amount before any request is made.
        assertNull(AppDriver.last("/life/withdraw"));
    }
}
