/*
 * Walks the order screens from the My tab. Both order endpoints answer with orders(shop), so the
 * title prefix in each row tells which request filled the list. The Taobao order page is checked
 * for its first load, the link to goods details, a date range picked on the year wheel, and the
 * fans' orders tab. The search page is checked next. OtherOrderActivity is then checked for its
 * default and its chosen platform. Each step reads the params of the latest request of a path, so
 * every check depends on the step before it having sent that request.
 */
package com.valvira.savemoney.activity.mine.tborder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.activity.shopping.ShoppingDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Taobao orders with a date range and the fans' orders, the order search, and other platforms' orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class OrdersTest {
    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void ordersByDateRangeTabSearchAndPlatform() throws Exception {
        app.reply("/account/myorder", orders("淘宝"));
        app.reply("/account/teamorder", orders("粉丝"));
        MainActivity main = AppDriver.myTab();
        TbOrderActivity tb = AppDriver.open(main, main.findViewById(R.id.tv_my_vipDetails_2), TbOrderActivity.class);
        View screen = tb.getWindow().getDecorView();
        assertTrue(AppDriver.shows(tb, "淘宝T恤") && AppDriver.shows(tb, "淘宝长裤") && AppDriver.shows(tb, "¥ 99.00") && AppDriver.shows(tb, "淘宝订单需授权后才能查看"));
        Map<String, String> sent = AppDriver.last("/account/myorder").params;
        // The first load is source 1, page 1, with no st; a missing param reads as null.
        assertEquals("1|1|null", sent.get("source") + "|" + sent.get("page") + "|" + sent.get("st"));
        AppDriver.tap(AppDriver.find(screen, "淘宝T恤"));
        // The tap is captured as an intent rather than launched. goodsID carries goods_item_id
        // 501.
        Intent goods = shadowOf(tb).getNextStartedActivity();
        assertEquals(ShoppingDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("501", goods.getStringExtra("goodsID"));

        AppDriver.tap(AppDriver.find(screen, "筛选"));
        TextView start = tb.findViewById(R.id.rb_timePicker_start), end = tb.findViewById(R.id.rb_timePicker_end);
        // Both pickers start on today's date, so start's text is used as today.
        String today = start.getText().toString();
        AppDriver.tap(end);
        AppDriver.turnWheelBack(tb.findViewById(R.id.year));
        AppDriver.tap(AppDriver.find(screen, "确定"));
        // Moving only the end year back makes the end earlier than the start, so confirm is
        // refused with a toast.
        assertEquals("结束日期得大于或等于开始日期！", AppDriver.toast());
        AppDriver.tap(start);
        AppDriver.turnWheelBack(tb.findViewById(R.id.year));
        AppDriver.tap(AppDriver.find(screen, "确定"));
        String from = start.getText().toString(), to = end.getText().toString();
        // After both moves, the start is two years back and the end one year back, with today's
        // month and day. substring(4) keeps everything after the four-digit year: a year Y gives
        // Y-2 and Y-1.
        assertEquals(Integer.parseInt(today.substring(0, 4)) - 2 + today.substring(4), from);
        assertEquals(Integer.parseInt(today.substring(0, 4)) - 1 + today.substring(4), to);
        sent = AppDriver.last("/account/myorder").params;
        // The range is sent as st and et and shown joined by 至.
        assertEquals(from + "|" + to, sent.get("st") + "|" + sent.get("et"));
        assertTrue(AppDriver.shows(tb, from + "至" + to));

        AppDriver.tap(AppDriver.find(screen, "粉丝订单"));
        sent = AppDriver.last("/account/teamorder").params;
        // The fans' tab queries teamorder with source 1 and keeps the chosen start date.
        assertEquals("1|" + from, sent.get("source") + "|" + sent.get("st"));
        assertTrue(AppDriver.shows(tb, "粉丝T恤") && AppDriver.shows(tb, "30.00"));

        AppDriver.tap(AppDriver.find(screen, "搜索"));
        TbOrderSearchActivity search = AppDriver.next(tb, TbOrderSearchActivity.class);
        AppDriver.tap(search.findViewById(R.id.tv_btn_search));
        // An empty keyword is refused before any request.
        assertEquals("请输入商品标题或订单号", AppDriver.toast());
        AppDriver.type(search, R.id.et_search_keyword, "T恤");
        AppDriver.tap(search.findViewById(R.id.tv_btn_search));
        sent = AppDriver.last("/account/myorder").params;
        // The search reuses myorder with the keyword and source 1.
        assertEquals("T恤|1", sent.get("keyword") + "|" + sent.get("source"));
        assertTrue(AppDriver.shows(search, "淘宝T恤"));

        app.reply("/account/myorder", orders("拼多多"));
        OtherOrderActivity other = AppDriver.open(main, main.findViewById(R.id.tv_my_vipDetails_3), OtherOrderActivity.class);
        // The other-orders page loads source 2 first; choosing the Pinduoduo entry in the popup
        // reloads with source 3.
        assertEquals("2", AppDriver.last("/account/myorder").params.get("source"));
        AppDriver.tap(other.findViewById(R.id.ll_selectOrder));
        View pop = AppDriver.popup();
        AppDriver.tap(AppDriver.find(pop, "拼多多订单"));
        assertEquals("3", AppDriver.last("/account/myorder").params.get("source"));
        assertTrue(AppDriver.shows(other, "拼多多订单") && AppDriver.shows(other, "拼多多T恤"));
    }

    /**
     * Two rows with goods ids 501 and 502, titled by shop plus a garment name. The statistics
     * block gives the order price of 99.00 that the Taobao page shows.
     */
    private static String orders(String shop) {
        return "{\"code\":0,\"data\":{\"statistics\":{\"order_count\":\"2\",\"order_price\":\"99.00\",\"pre_amount\":\"8.80\"},\"orderList\":["
                + "{\"source\":1,\"goods_item_id\":\"501\",\"order_sn\":\"SN501\",\"goods_title\":\"" + shop + "T恤\",\"goods_img\":\"\",\"created_at\":\"2024-05-01\","
                + "\"pay_price\":\"59.00\",\"total_amount\":\"30.00\",\"real_profit_amount\":\"5.80\",\"share_uid\":\"0\",\"source_desc\":\"淘宝\",\"status_desc\":\"已付款\"},"
                + "{\"source\":1,\"goods_item_id\":\"502\",\"order_sn\":\"SN502\",\"goods_title\":\"" + shop + "长裤\",\"goods_img\":\"\",\"created_at\":\"2024-05-02\","
                + "\"pay_price\":\"40.00\",\"total_amount\":\"20.00\",\"real_profit_amount\":\"3.00\",\"share_uid\":\"7\",\"source_desc\":\"淘宝\",\"status_desc\":\"已结算\"}]}}";
    }
}
