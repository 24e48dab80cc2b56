/*
 * Drives the life-goods purchase from the goods list to payment in Robolectric. Replies for the
 * base list, the goods details and the buy call are registered before login. The test then opens
 * the goods from the second bottom tab, picks the second package, and changes the quantity and
 * date on the order screen. It pays first with the Alipay row, which ends unpaid, and then with
 * the WeChat row, whose PayReq is answered through the WeChat entry activity. Both attempts read
 * the same buy reply, so the order of the two payments matters.
 */
package com.valvira.savemoney.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** An order placed from a goods' details (package, quantity, date, contacts) and paid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class PlaceOrderTest {
    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void anOrderWithQuantityDateAndContactsIsPaidByAlipayUnpaidThenByWeChat() throws Exception {
        // now is read once so the validity window in the details reply and the expected "tomorrow"
        // label come from the same instant.
        long now = System.currentTimeMillis();
        app.reply("/life/base", "{\"code\":0,\"data\":{\"advert\":[],\"cats\":[],\"hot\":[{\"id\":\"h1\",\"title\":\"爆款烤鱼\",\"faceImg\":\"\","
                + "\"salePrice\":\"99\",\"originPrice\":\"188\",\"cashback\":\"6\"}],\"recommend\":[]}}");
        // The details allow 1 to 3 items and are valid for ten days (10 × 86400000 ms). The second
        // item, 三人餐 at 149.5, is the one tapped, so the order screen receives position 1.
        app.reply("/life/details", "{\"code\":0,\"data\":{\"title\":\"爆款烤鱼\",\"faceImg\":\"\",\"channelStock\":\"50\",\"detail\":\"\",\"min\":1,\"max\":3,"
                + "\"orderShowDate\":1,\"validBeginDate\":" + now + ",\"validEndDate\":" + (now + 10 * 86400000L) + ",\"shops\":[],"
                + "\"items\":[{\"id\":\"i1\",\"subTitle\":\"双人餐\",\"salePrice\":\"99\"},{\"id\":\"i2\",\"subTitle\":\"三人餐\",\"salePrice\":\"149.5\"}]}}");
        // The reply has a non-zero code together with WeChat prepay fields. The Alipay attempt
        // ends in the "取消支付！" toast and opens no screen, while the WeChat attempt takes prepayid
        // from this same data.
        app.reply("/life/buy", "{\"code\":5,\"msg\":\"待支付\",\"data\":{\"pay\":\"alipay-order\",\"partnerid\":\"p1\","
                + "\"prepayid\":\"wx-prepay-1\",\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\"}}");
        AppDriver.logIn();
        MainActivity main = StartApp.launch();
        AppDriver.tap(main.findViewById(R.id.bottom_02));
        AppDriver.tap(main, "爆款烤鱼");
        GoodsDetailsActivity details = AppDriver.next(main, GoodsDetailsActivity.class);
        AppDriver.tap(details, "三人餐");
        assertTrue(AppDriver.shows(details, "149.5"));
        AppDriver.tap(details.findViewById(R.id.tv_life_goodsDetails_buy));
        PlaceOrderActivity order = AppDriver.next(details, PlaceOrderActivity.class);
        assertEquals(1, order.getIntent().getIntExtra("position", -1));
        assertTrue(AppDriver.shows(order, "三人餐") && AppDriver.shows(order, "最少购买1件"));

        // Three taps from the minimum of 1 stop at the maximum of 3, giving 3 × 149.5 = 448.50.
        // One reduction then leaves 2 × 149.5 = 299.00.
        for (int i = 0; i < 3; i++) AppDriver.tap(order.findViewById(R.id.tv_pOrder_add));
        TextView number = order.findViewById(R.id.tv_pOrder_buyNumber);
        assertEquals("3", number.getText().toString());
        assertTrue(AppDriver.shows(order, "最多购买3件") && AppDriver.shows(order, "￥448.50"));
        AppDriver.tap(order.findViewById(R.id.tv_pOrder_reduction));
        assertEquals("2", number.getText().toString());
        assertTrue(AppDriver.shows(order, "￥299.00"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String tomorrow = day.format(new Date(now + 86400000L));
        // The date chip's caption is "明天", a newline, then the MM-dd part of tomorrow's
        // yyyy-MM-dd, so substring(5) drops the year and its dash.
        AppDriver.tap(AppDriver.find(order.getWindow().getDecorView(), "明天\n" + tomorrow.substring(5)));

        // Paying before the phone and name are typed must only toast and send no buy request.
        AppDriver.tap(order.findViewById(R.id.ll_pOrder_zfbPay));
        assertEquals("请完成以上输入！", AppDriver.toast());
        assertNull(AppDriver.last("/life/buy"));
        AppDriver.type(order, R.id.edt_pOrder_moblie, "13900000000");
        AppDriver.type(order, R.id.edt_pOrder_name, "张三");
        AppDriver.tap(order.findViewById(R.id.ll_pOrder_zfbPay));
        Map<String, String> buy = AppDriver.last("/life/buy").params;
        // Expected values: goods h1, item i2, quantity 2, the typed buyer and phone, payment 1 for
        // Alipay, tomorrow's date and location 0. The WeChat attempt below sends payment 2
        // instead.
        assertEquals("h1 i2 2 张三 13900000000 1 " + tomorrow + " 0", String.join(" ", buy.get("productId"), buy.get("itemId"),
                buy.get("num"), buy.get("buyer"), buy.get("phone"), buy.get("payment"), buy.get("travelDate"), buy.get("location")));
        assertEquals("取消支付！", AppDriver.toast());
        assertNull(shadowOf(order).getNextStartedActivity());

        // The list is taken before the tap, so the PayReq sent by the WeChat row arrives as its
        // first entry.
        List<BaseReq> sent = AppDriver.weChat();
        AppDriver.tap(order.findViewById(R.id.ll_pOrder_wxPay));
        assertEquals("2", AppDriver.last("/life/buy").params.get("payment"));
        assertEquals("wx-prepay-1", ((PayReq) sent.get(0)).prepayId);
        // An empty PayResp delivered through WXPayEntryActivity counts as success here: the order
        // screen finishes and PaySuccessActivity opens.
        AppDriver.weChatAnswers(new PayResp(), WXPayEntryActivity.class);
        PaySuccessActivity paid = AppDriver.next(order, PaySuccessActivity.class);
        assertTrue(order.isFinishing());
        assertEquals("sqbsczfcg", AppDriver.last("/account/advert_list").params.get("symbol"));
        // Back on the success screen leads to EarningsActivity, not to the finished order.
        paid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.next(paid, EarningsActivity.class);
    }
}
