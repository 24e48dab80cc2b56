/*
 * Opens the voucher list from the My tab and uses one voucher of each of three types against
 * canned replies. Type 0 is redeemed in place through vip_coupon_use and shows an upgrade popup.
 * Type 1 goes to TvVipActivity, which checks the phone number and posts to /vip/coupon after a
 * confirm popup. Type 3 goes to FreeChargeActivity, which makes a preview call and then a commit
 * call to /card/freecharge and moves on to withdrawal. Finally the list reply is replaced and the
 * invalid page is opened; that page reuses the same row layout, which row() reads.
 */
package com.valvira.savemoney.activity.mine.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.activity.mine.InvalidCardVoucherActivity;
import com.valvira.savemoney.activity.mine.withdrawal.WithdrawalActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** My card vouchers from the My tab, using a VIP card, a TV VIP card and a free-charge coupon; the invalid vouchers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class CardVoucherTest {
    @Rule
    public AppDriver app = new AppDriver();

    /**
     * Returns laid-out child i of rv_public0, the list id that both the valid and the invalid page
     * use. Only rows currently attached can be returned.
     */
    private static View row(Activity cards, int i) {
        return ((RecyclerView) cards.findViewById(R.id.rv_public0)).getChildAt(i);
    }

    @Test
    public void vouchersAreListedAndEachKindIsUsed() throws Exception {
        // Row order follows the data. The type 0 card with level 3 reads as a VIP3 trial card,
        // type 1 as a weekly card, and type 3 with amount 30 as "最高30元".
        app.reply("/user/vip_coupon", "{\"code\":0,\"msg\":\"ok\",\"data\":["
                + "{\"id\":\"c0\",\"type\":0,\"day\":\"7\",\"level\":\"3\",\"et\":\"2026-12-31\",\"status\":0,\"invalid\":0},"
                + "{\"id\":\"c1\",\"type\":1,\"et\":\"2026-10-01\",\"status\":0,\"invalid\":0},"
                + "{\"id\":\"c3\",\"type\":3,\"amount\":\"30\",\"et\":\"2026-11-01\",\"status\":0,\"invalid\":0}]}");
        // level and et from this reply fill the popup's title and its expiry line.
        app.reply("/user/vip_coupon_use", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"level\":3,\"self_fee_rate\":\"10%\","
                + "\"team_fee_one_rate\":\"5%\",\"team_fee_two_rate\":\"3%\",\"et\":\"2027-01-07\"}}");
        app.replyOk("/vip/coupon");
        // free 30.00 becomes the amount line in the confirm popup.
        app.reply("/card/freecharge", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"pay\":\"45.00\",\"free\":\"30.00\"}}");
        MainActivity main = AppDriver.myTab();
        AppDriver.tap(main.findViewById(R.id.ll_my_vipCenter_3));
        MyCardVoucherActivity cards = AppDriver.next(main, MyCardVoucherActivity.class);

        // The valid list asks with invalid 0; the invalid page later asks with 1.
        assertEquals("0", AppDriver.last("/user/vip_coupon").params.get("invalid"));
        assertTrue(AppDriver.text(row(cards, 0), R.id.tv_card_lever).endsWith("VIP3会员体验卡"));
        assertEquals("会员VIP周卡", AppDriver.text(row(cards, 1), R.id.tv_card_lever));
        assertEquals("最高30元", AppDriver.text(row(cards, 2), R.id.tv_card_lever));

        AppDriver.tap(row(cards, 0).findViewById(R.id.tv_card_use));
        assertEquals("c0", AppDriver.last("/user/vip_coupon_use").params.get("id"));
        assertEquals("恭喜升级为VIP3", AppDriver.text(AppDriver.popup(), R.id.tv_upgradeVipTo));
        assertEquals("有效期至：2027-01-07", AppDriver.text(AppDriver.popup(), R.id.tv_vipUpgrade_time));
        AppDriver.popup().findViewById(R.id.img_vipUpgrade_colse).performClick();
        // After the popup closes, the used card's button reads as used.
        assertEquals("已使用", AppDriver.text(row(cards, 0), R.id.tv_card_use));

        AppDriver.tap(row(cards, 1).findViewById(R.id.tv_card_use));
        TvVipActivity tv = AppDriver.next(cards, TvVipActivity.class);
        // A 10-digit number is rejected with a toast before any request is sent; the 11-digit one
        // passes.
        AppDriver.type(tv, R.id.edt_tvvip_account, "1390000111");
        AppDriver.tap(tv, "立即使用");
        assertEquals("请输入有效的手机号！", AppDriver.toast());
        AppDriver.type(tv, R.id.edt_tvvip_account, "13900001111");
        AppDriver.tap(tv, "立即使用");
        assertEquals("13900001111", AppDriver.text(AppDriver.popup(), R.id.tv_tvVip_account));
        AppDriver.popup().findViewById(R.id.tv_tvVip_confirm).performClick();
        // Lets the request posted by the confirm, and the reply handling after it, finish before
        // its params and the toast are read.
        StartApp.settle();
        Map<String, String> recharge = AppDriver.last("/vip/coupon").params;
        assertEquals("13900001111", recharge.get("account"));
        assertEquals("c1", recharge.get("coupon"));
        assertEquals("充值成功！", AppDriver.toast());
        assertTrue(tv.isFinishing());

        AppDriver.tap(row(cards, 2).findViewById(R.id.tv_card_use));
        FreeChargeActivity free = AppDriver.next(cards, FreeChargeActivity.class);
        AppDriver.tap(free, "确认使用");
        assertEquals("请输入所选平台的订单编号！", AppDriver.toast());
        // Without an order number nothing reaches the server.
        assertTrue(AppDriver.sent("/card/freecharge").isEmpty());
        AppDriver.tap(free.findViewById(R.id.rb_freeCharge_4));
        AppDriver.type(free, R.id.edt_freeCharge_orderNo, "TB2024001");
        // Tapping confirm with an order number sends the first freecharge call (type 0); its reply
        // fills the popup.
        AppDriver.tap(free, "确认使用");
        assertEquals("可免单金额：￥30.00", AppDriver.text(AppDriver.popup(), R.id.tv_popFreeCharge_amount0));
        AppDriver.popup().findViewById(R.id.tv_popFreeCharge_confirm).performClick();
        StartApp.settle();
        Map<String, String> commit = AppDriver.last("/card/freecharge").params;
        // Confirming the popup sends the commit (type 1). The rb_freeCharge_4 choice is sent as
        // source 7, together with the voucher id and the typed order number.
        assertEquals("1", commit.get("type"));
        assertEquals("7", commit.get("source"));
        assertEquals("c3", commit.get("coupon"));
        assertEquals("TB2024001", commit.get("order_sn"));
        // sent() keeps requests in order, so index 0 is the earlier preview call.
        assertEquals("0", AppDriver.sent("/card/freecharge").get(0).params.get("type"));
        // A successful commit opens WithdrawalActivity.
        AppDriver.next(free, WithdrawalActivity.class);

        // Replaced before the invalid page opens so that its load gets these rows. invalid 1 shows
        // as expired, and status 1 shows as used.
        app.reply("/user/vip_coupon", "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"id\":\"x1\",\"type\":2,\"amount\":\"20\",\"et\":\"2024-01-01\",\"status\":0,\"invalid\":1},"
                + "{\"id\":\"x2\",\"type\":5,\"et\":\"2024-02-01\",\"status\":1,\"invalid\":0}]}");
        AppDriver.tap(cards.findViewById(R.id.tv_card_right));
        InvalidCardVoucherActivity invalid = AppDriver.next(cards, InvalidCardVoucherActivity.class);
        assertEquals("1", AppDriver.last("/user/vip_coupon").params.get("invalid"));
        assertEquals("失效卡券", AppDriver.text(invalid.getWindow().getDecorView(), R.id.tv_card_title));
        assertEquals("已过期", AppDriver.text(row(invalid, 0), R.id.tv_card_use));
        assertEquals("已使用", AppDriver.text(row(invalid, 1), R.id.tv_card_use));
    }
}
