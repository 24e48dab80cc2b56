/*
 * Opens goods 1001 from the home hot list and checks the details screen against canned replies. It
 * covers loading by gid and source, the banner and recommendations, collecting and uncollecting
 * behind the login gate, copying the token, and buying through a view intent. DETAILS and open()
 * are public so that the share test reuses the same goods and path.
 */
package com.valvira.savemoney.activity.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.activity.account.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.bingoogolapple.bgabanner.BGABanner;

/** Goods details from a row of the home hot list. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingDetailsTest {
    @Rule
    public AppDriver app = new AppDriver();

    /** The details of the sample hot-list goods 1001 (source 1), as /account/goods_details answers. */
    public static final String DETAILS = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"gid\":\"1001\",\"source\":1,\"goods_collection_id\":0,"
            + "\"title\":\"详情T恤\",\"images_url\":[\"a.jpg\",\"b.jpg\"],\"detail_images\":[],\"pict_url\":\"\",\"qh_final_price\":\"39.90\","
            + "\"zk_final_price\":\"49.90\",\"volume\":1200,\"shop_type\":1,\"coupon_amount\":\"10\",\"coupon_start_time\":\"01.01\","
            + "\"coupon_end_time\":\"12.31\",\"share_price\":\"2.00\",\"brand_id\":0,\"shop_evaluates\":[{\"title\":\"描述\",\"levelText\":\"较\"}],"
            + "\"shop_icon\":\"\",\"shop_name\":\"详情店\",\"max_fx_price\":\"3.00\",\"fx_price\":\"2.00\","
            + "\"price_arr\":{\"self_commission\":\"1.5\",\"position_commission\":\"0.5\"}}}";

    @Test
    public void detailsShowAndCollectCopyTokenAndBuyAfterTheLoginGate() throws Exception {
        app.reply("/account/goods_details", DETAILS);
        app.reply("/account/goods_details_recommend", "{\"code\":0,\"msg\":\"ok\",\"data\":["
                + AppDriver.goods("81", "相似1", 1) + "," + AppDriver.goods("82", "相似2", 1) + "]}");
        // The collect reply returns id 57, which the screen keeps and later sends as id to
        // delcoolect.
        app.reply("/goods/iscoolect", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"id\":57}}");
        app.replyOk("/goods/delcoolect");
        app.reply("/goods/shre_ambush", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"ambush\":\"￥AbC123￥\"}}");
        app.reply("/account/goods_getpopurl", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"url\":\"https://buy.test/1001\"}}");
        ShoppingDetailsActivity details = open();
        assertEquals("1001", AppDriver.last("/account/goods_details").params.get("gid"));
        assertEquals("1", AppDriver.last("/account/goods_details").params.get("source"));
        assertTrue(AppDriver.shows(details, "详情T恤"));
        assertTrue(AppDriver.shows(details, "详情店"));
        assertEquals(2, ((BGABanner) details.findViewById(R.id.banner_shopping_details)).getItemCount());
        // The recommendations sit at the end of the details list, so it is scrolled to the last
        // position and settled before the second similar item is looked for.
        RecyclerView list = details.findViewById(R.id.rv_goodsDetails);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StartApp.settle();
        assertNotNull(AppDriver.find(list, "相似2"));

        // Logged out, collect leads to LoginActivity. After logIn the same view collects, a second
        // tap removes the collection, and the label toggles each time.
        View collect = details.findViewById(R.id.tv_goodsDetails_collection);
        AppDriver.tap(collect);
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        AppDriver.logIn();
        AppDriver.tap(collect);
        assertEquals("1001", AppDriver.last("/goods/iscoolect").params.get("gid"));
        assertTrue(AppDriver.shows(details, "已收藏"));
        AppDriver.tap(collect);
        assertEquals("57", AppDriver.last("/goods/delcoolect").params.get("id"));
        assertTrue(AppDriver.shows(details, "收藏"));

        // The copy button requests the token with the goods title and puts the returned token on
        // the clipboard.
        AppDriver.tap(details.findViewById(R.id.tv_goodsDetails_copy));
        assertEquals("详情T恤", AppDriver.last("/goods/shre_ambush").params.get("title"));
        assertEquals("淘口令已复制到粘贴板!", AppDriver.toast());
        assertEquals("￥AbC123￥", AppDriver.clipboard());

        // Buying requests the promotion URL with is_share 0, against 2 from the share button, and
        // opens the returned URL with a view intent.
        AppDriver.tap(details, "下单返");
        assertEquals("0", AppDriver.last("/account/goods_getpopurl").params.get("is_share"));
        Intent buy = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals("https://buy.test/1001", buy.getDataString());
    }

    /** Opens the details of the sample hot-list goods 1001 from the home tab, as a user does. */
    public static ShoppingDetailsActivity open() throws InterruptedException {
        // The app is launched afresh on each call, so callers must register the details replies
        // before calling.
        MainActivity main = StartApp.launch();
        RecyclerView hot = main.findViewById(R.id.rv_home_superHotStyle);
        ((LinearLayoutManager) hot.getLayoutManager()).scrollToPositionWithOffset(1, 0); // the first row below the header
        StartApp.settle();
        // The row is found by its title as the hot list shows it, not by position.
        AppDriver.tap(AppDriver.find(hot, "纯棉短袖T恤"));
        return AppDriver.next(main, ShoppingDetailsActivity.class);
    }
}
