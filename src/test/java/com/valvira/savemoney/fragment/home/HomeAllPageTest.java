/*
 * Launches the app on its home all page with replies for banners, notices, the type grid, the
 * flash sale, the picks and the hot list, then checks what is shown and what each tap starts.
 * ConstantTools.INSTANCE is shared state: the test seeds its task counters before launch and reads
 * its goods cache after a tap. tearDown resets it so that state does not carry into another test.
 * The hot list's second page is fetched last, by scrolling to the list's end and swiping up.
 */
package com.valvira.savemoney.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.activity.PublicWebViewActivity1;
import com.valvira.savemoney.activity.SecondsKillActivity;
import com.valvira.savemoney.activity.home.NoticeDetailsActivity;
import com.valvira.savemoney.tools.ConstantTools;
import com.valvira.savemoney.video.activity.TrillActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.stream.Collectors;

/** The home "all" page: banners, notices, type grid, flash sale, 10-yuan picks, hot list paging, collect-task banner. */
@RunWith(RobolectricTestRunner.class)
public class HomeAllPageTest {
    @Rule
    public AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        ConstantTools.INSTANCE.reSet();
    }

    @Test
    public void allPage() throws Exception {
        // Only the syflxggw slot has entries, yet the request must still ask for all five slots,
        // as checked after launch.
        app.reply("/account/advert_list", "{\"code\":0,\"data\":{\"syflxggw\":[{\"img_url\":\"\",\"name\":\"春季大促\","
                + "\"url\":\"https://example.com/spring\",\"bg_color\":\"#FC3660\"},{\"img_url\":\"\",\"name\":\"会员日\",\"url\":\"https://example.com/vip\",\"bg_color\":\"#FF8800\"}]}}");
        app.reply("/home/noticlist", "{\"code\":0,\"data\":[{\"id\":\"n1\",\"title\":\"五一放假通知\"},{\"id\":\"n2\",\"title\":\"提现规则调整\"}]}");
        app.reply("/home/notic_details", "{\"code\":0,\"data\":{\"id\":\"n1\",\"title\":\"五一放假通知\",\"content\":\"客服五一休息\",\"created_at\":\"2024-04-28\",\"admin\":\"运营部\"}}");
        app.reply("/goods/king", "{\"code\":0,\"data\":[{\"id\":\"1\",\"icon\":\"\",\"title\":\"京东\"},{\"id\":\"2\",\"icon\":\"\",\"title\":\"饿了么\"}]}");
        // Three time points on one day. The goods_kill check below expects the app to ask for the
        // 14:00 point.
        app.reply("/account/goods_kill_point", "{\"code\":0,\"data\":[{\"time\":\"10:00\",\"desc\":\"已开抢\",\"date\":\"2024-05-01\"},"
                + "{\"time\":\"14:00\",\"desc\":\"抢购中\",\"date\":\"2024-05-01\"},{\"time\":\"20:00\",\"desc\":\"即将开始\",\"date\":\"2024-05-01\"}]}");
        app.reply("/account/goods_kill", "{\"code\":0,\"data\":{\"list\":[" + kill("k1", "秒杀电饭煲") + "," + kill("k2", "秒杀吹风机") + "]}}");
        app.reply("/goods/hotstyle", "{\"code\":0,\"data\":[{\"id\":\"h1\",\"pic\":\"\",\"browse_num\":12,\"goods\":" + AppDriver.goods("g1", "十元牙刷", 1)
                + "},{\"id\":\"h2\",\"pic\":\"\",\"browse_num\":30,\"goods\":" + AppDriver.goods("g2", "十元拖鞋", 1) + "}]}");
        StringBuilder page1 = new StringBuilder();
        // Ten goods with a total of 12, so one more page of two is expected. Ten plus two gives
        // the 12 rows checked at the end.
        for (int i = 0; i < 10; i++) page1.append(i > 0 ? "," : "").append(AppDriver.goods("p" + i, "热卖" + i, 1));
        app.reply("/account/goods_list", "{\"code\":0,\"data\":{\"total\":12,\"list\":[" + page1 + "]}}");
        // With a total of 3 and a number of 2 set here, the task banner is expected to show 2 and
        // a progress of 1.
        ConstantTools.INSTANCE.setTaskCollectTotle(3); // as the task centre's "collect" button leaves them
        ConstantTools.INSTANCE.setTaskCollectNumber(2);

        MainActivity main = StartApp.launch();
        View screen = main.getWindow().getDecorView();
        assertEquals("syflxggw,jgqxhdss,jgqxyplg,jgqxypsg,jgqxyps", AppDriver.last("/account/advert_list").params.get("symbol"));
        // The type grid is requested four times, with types 1 to 4. Sorting the sent values makes
        // the check independent of request order.
        assertEquals("[1, 2, 3, 4]", AppDriver.sent("/goods/king").stream().map(r -> r.params.get("type")).sorted().collect(Collectors.toList()).toString());
        assertTrue(AppDriver.shows(main, "京东") && AppDriver.shows(main, "饿了么"));
        assertTrue(AppDriver.shows(main, "14:00") && AppDriver.shows(main, "抢购中"));
        assertEquals("14:00", AppDriver.last("/account/goods_kill").params.get("time"));
        assertTrue(AppDriver.shows(main, "秒杀电饭煲") && AppDriver.shows(main, "十元牙刷") && AppDriver.shows(main, "30人看过"));
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_task_totle)).getText().toString());
        assertEquals(1, ((ProgressBar) main.findViewById(R.id.pb_task)).getProgress());

        // The tap lands at 10% of the banner's height. The first banner must open its url and name
        // in PublicWebViewActivity1.
        AppDriver.tap(main.findViewById(R.id.banner_homePage_itemAll), 0.5f, 0.1f); // high on the banner, where the site block does not cover it
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(PublicWebViewActivity1.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/spring", web.getStringExtra("webUrl"));
        assertEquals("春季大促", web.getStringExtra("webTitle"));

        RecyclerView hot = main.findViewById(R.id.rv_home_superHotStyle);
        // ll_home_kill_0 is the first time point. Its time and date must reach the flash-sale
        // screen as lastTime and lastDate.
        AppDriver.tap(main.findViewById(R.id.ll_home_kill_0));
        Intent kill = shadowOf(main).getNextStartedActivity();
        assertEquals(SecondsKillActivity.class.getName(), kill.getComponent().getClassName());
        assertEquals("10:00", kill.getStringExtra("lastTime"));
        assertEquals("2024-05-01", kill.getStringExtra("lastDate"));

        // The second pick sits at position 1 and opens TrillActivity. Both picks must be put in
        // the shared goods cache.
        AppDriver.tap(AppDriver.find(screen, "十元拖鞋"));
        Intent trill = shadowOf(main).getNextStartedActivity();
        assertEquals(TrillActivity.class.getName(), trill.getComponent().getClassName());
        assertEquals(1, trill.getIntExtra("lastPosition", -1));
        assertEquals(2, ConstantTools.INSTANCE.getGoodsListCake().size());

        AppDriver.tap(main.findViewById(R.id.vrTv_home_notic));
        NoticeDetailsActivity notice = AppDriver.next(main, NoticeDetailsActivity.class);
        // The notice view may show either notice when tapped, so the id is matched against n1 or
        // n2 and then against the id sent for details.
        assertTrue(notice.getIntent().getStringExtra("noticId").matches("n[12]"));
        assertEquals(notice.getIntent().getStringExtra("noticId"), AppDriver.last("/home/notic_details").params.get("id"));
        assertTrue(AppDriver.shows(notice, "五一放假通知") && AppDriver.shows(notice, "运营部"));

        // A second page of two goods; the total stays 12.
        app.reply("/account/goods_list", "{\"code\":0,\"data\":{\"total\":12,\"list\":[" + AppDriver.goods("p10", "热卖10", 1) + "," + AppDriver.goods("p11", "热卖11", 1) + "]}}");
        // Scrolling to the last item first lets the swipe reach the end, where the next page is
        // requested.
        hot.scrollToPosition(hot.getAdapter().getItemCount() - 1);
        AppDriver.swipe(hot, 0.5f, 0.8f, 0.5f, 0.2f);
        assertEquals("2", AppDriver.last("/account/goods_list").params.get("page"));
        assertEquals(12, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) hot.getAdapter()).getData().size());
    }

    private static String kill(String gid, String title) {
        // A flash-sale goods with fixed price, commission and coupon fields; only the id and title
        // vary.
        return "{\"gid\":\"" + gid + "\",\"title\":\"" + title + "\",\"pict_url\":\"\",\"source\":1,\"shop_type\":0,\"qh_final_price\":\"59\",\"fx_price\":\"3\",\"coupon_amount\":\"10\"}";
    }
}
