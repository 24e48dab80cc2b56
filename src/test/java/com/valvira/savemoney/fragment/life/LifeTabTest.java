/*
 * Walks the life tab: its first load with no site, picking a site, searching, opening a result's
 * details and opening a category's goods. Every life endpoint's reply is set before launch and
 * stays fixed, so the checks tell steps apart by the location, keyword and id parameters sent.
 * Every request after the site step must carry location 12, which checks that the chosen site is
 * kept. returnTo takes MainActivity back through its lifecycle after the site screen closes.
 */
package com.valvira.savemoney.fragment.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.activity.life.GoodsDetailsActivity;
import com.valvira.savemoney.activity.life.LifeGoodsItemActivity;
import com.valvira.savemoney.activity.life.SearchActivity;
import com.valvira.savemoney.activity.life.SearchResultsActivity;
import com.valvira.savemoney.activity.life.SelectSiteActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

/** The life tab, its site, search and results, goods by type and a goods' details. */
@RunWith(RobolectricTestRunner.class)
public class LifeTabTest {
    @Rule
    public AppDriver app = new AppDriver();

    static String goods(String id, String title) {
        // The address is built from the title, and the prices are fixed for every goods.
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"faceImg\":\"\",\"address\":\"" + title + "路1号\","
                + "\"salePrice\":\"9.90\",\"originPrice\":\"20\",\"cashback\":\"1.5\"}";
    }

    @Test
    public void lifeTabPicksASiteSearchesAndOpensGoods() throws Exception {
        app.reply("/life/base", "{\"code\":0,\"data\":{\"advert\":[],\"cats\":[{\"id\":\"31\",\"title\":\"美食\",\"icon\":\"\"},"
                + "{\"id\":\"32\",\"title\":\"电影\",\"icon\":\"\"}],\"hot\":[" + goods("h1", "爆款烤鱼") + "],"
                + "\"recommend\":[" + goods("r1", "双人火锅") + "," + goods("r2", "按摩套餐") + "]}}");
        app.reply("/life/location", "{\"code\":0,\"data\":{\"hot\":[{\"id\":\"12\",\"name\":\"成都站\"},{\"id\":\"13\",\"name\":\"西安站\"}],"
                + "\"location\":[{\"letter\":\"B\",\"list\":[{\"id\":\"14\",\"name\":\"北京站\"}]}]}}");
        app.reply("/life/hotkey", "{\"code\":0,\"data\":[\"火锅\",\"电影\"]}");
        app.reply("/life/search", "{\"code\":0,\"data\":[" + goods("s1", "老火锅") + "," + goods("s2", "鸳鸯火锅") + "]}");
        app.reply("/life/cats", "{\"code\":0,\"data\":[" + goods("c1", "川菜馆") + "," + goods("c2", "湘菜馆") + "]}");
        app.reply("/life/details", "{\"code\":0,\"data\":{\"id\":\"s2\",\"title\":\"鸳鸯火锅\",\"faceImg\":\"\",\"channelStock\":\"88\","
                + "\"detail\":\"<p>x</p>\",\"min\":1,\"max\":5,\"items\":[{\"id\":\"i1\",\"subTitle\":\"双人餐\",\"salePrice\":\"99\","
                + "\"originPrice\":\"188\",\"cashback\":\"6\"}],\"shops\":[{\"address\":\"春熙路8号\",\"phoneNumber\":\"02800000000\"}]}}");
        AppDriver.logIn();
        MainActivity main = StartApp.launch();
        AppDriver.tap(main.findViewById(R.id.bottom_02));
        // Location 0 is sent before any site is chosen.
        assertEquals("0", AppDriver.last("/life/base").params.get("location"));
        assertTrue(AppDriver.shows(main, "爆款烤鱼") && AppDriver.shows(main, "美食"));
        RecyclerView list = main.findViewById(R.id.rv_life);
        // The recommended goods sit lower in the list, so it is scrolled to position 3 and settled
        // before they are checked. It is then scrolled back to the top, where the site and search
        // views are.
        list.scrollToPosition(3);
        StartApp.settle();
        assertTrue(AppDriver.shows(main, "双人火锅") && AppDriver.shows(main, "按摩套餐"));
        list.scrollToPosition(0);

        AppDriver.tap(main.findViewById(R.id.tv_life_site));
        SelectSiteActivity site = AppDriver.next(main, SelectSiteActivity.class);
        // Choosing a site finishes the site screen. MainActivity is then brought back by hand, and
        // the tab reloads with location 12.
        AppDriver.tap(site, "成都站");
        assertTrue(site.isFinishing());
        returnTo(main);
        assertEquals("成都站", ((TextView) main.findViewById(R.id.tv_life_site)).getText().toString());
        assertEquals("12", AppDriver.last("/life/base").params.get("location"));

        AppDriver.tap(main.findViewById(R.id.ll_life_search));
        SearchActivity search = AppDriver.next(main, SearchActivity.class);
        assertTrue(AppDriver.shows(search, "电影"));
        // An empty keyword only shows a toast and starts nothing.
        AppDriver.tap(search.findViewById(R.id.tv_btn_life_search));
        assertEquals("请输入搜索关键词！", AppDriver.toast());
        AppDriver.type(search, R.id.et_life_search_keyword, "火锅");
        AppDriver.tap(search.findViewById(R.id.tv_btn_life_search));
        SearchResultsActivity results = AppDriver.next(search, SearchResultsActivity.class);
        // The search reply is the same for any keyword, so the sent keyword and location are
        // checked instead.
        BackendStandIn.Request sent = AppDriver.last("/life/search");
        assertEquals("火锅", sent.params.get("keyword"));
        assertEquals("12", sent.params.get("location"));
        assertTrue(AppDriver.shows(results, "老火锅"));
        AppDriver.tap(results, "鸳鸯火锅");
        GoodsDetailsActivity details = AppDriver.next(results, GoodsDetailsActivity.class);
        assertEquals("s2", AppDriver.last("/life/details").params.get("productId"));
        assertTrue(AppDriver.shows(details, "鸳鸯火锅") && AppDriver.shows(details, "99") && AppDriver.shows(details, "春熙路8号"));

        // Tapping the category title on main opens its goods screen, which asks for cat_id 32 at
        // the chosen location.
        AppDriver.tap(main, "电影");
        LifeGoodsItemActivity byType = AppDriver.next(main, LifeGoodsItemActivity.class);
        assertEquals("32", AppDriver.last("/life/cats").params.get("cat_id"));
        assertEquals("12", AppDriver.last("/life/cats").params.get("location"));
        assertTrue(AppDriver.shows(byType, "电影") && AppDriver.shows(byType, "川菜馆") && AppDriver.shows(byType, "湘菜馆"));
    }

    /** The user comes back to activity from a screen above it: it pauses, stops, restarts and resumes. */
    static void returnTo(Activity activity) throws InterruptedException {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        // The calls follow the order Android makes them when an activity comes back to the front.
        // settle then lets the work started by onResume finish before the caller asserts.
        in.callActivityOnPause(activity);
        in.callActivityOnStop(activity);
        in.callActivityOnRestart(activity);
        in.callActivityOnStart(activity);
        in.callActivityOnResume(activity);
        StartApp.settle();
    }
}
