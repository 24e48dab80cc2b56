/*
 * Reaches SearchResultsPageActivity through the search page and checks its /account/goods_search
 * requests: the first page, loading more on scroll, sorting, the grid view, changing platform tab,
 * the authorisation reply and the empty result. A reply set with app.reply answers the later
 * requests to that path until it is replaced, and params reads the last request made.
 */
package com.valvira.savemoney.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The search results from a search on the search page. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsPageTest {
    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void resultsArePagedSortedShownAsGridAndSearchedPerPlatform() throws Exception {
        // Five goods, fewer than the page size of 20, and scrolling to the end still asks for a
        // second page.
        app.reply("/account/goods_search", page(AppDriver.goods("1", "耳机1", 1), AppDriver.goods("2", "耳机2", 1), AppDriver.goods("3", "耳机3", 1),
                AppDriver.goods("4", "耳机4", 1), AppDriver.goods("5", "耳机5", 1)));
        MainActivity main = StartApp.launch();
        AppDriver.tap(main.findViewById(R.id.edt_homePage_search));
        SearchPageActivity search = AppDriver.next(main, SearchPageActivity.class);
        AppDriver.type(search, R.id.et_search_keyword, "耳机");
        AppDriver.tap(search.findViewById(R.id.tv_btn_search));
        SearchResultsPageActivity results = AppDriver.next(search, SearchResultsPageActivity.class);
        // The first request asks for page 1 of 20 goods on source 1 with the typed key.
        assertEquals(Map.of("key", "耳机", "source", "1", "page", "1", "size", "20"), params());
        RecyclerView list = results.findViewById(R.id.rv_search_result);
        assertNotNull(AppDriver.find(list, "耳机1"));

        // A failing reply for the next page.
        app.reply("/account/goods_search", "{\"code\":1,\"msg\":\"网络繁忙\"}");
        list.smoothScrollBy(0, 100000);
        StartApp.settle();
        // The scroll asked for page 2, and the failure appended nothing.
        assertEquals("2", params().get("page"));
        app.reply("/account/goods_search", page(AppDriver.goods("6", "耳机6", 1), AppDriver.goods("7", "耳机7", 1)));
        list.smoothScrollBy(0, 100000);
        StartApp.settle();
        // The retry asks for page 2 again, so a failed load does not advance the page number, and
        // the two new goods join the first five.
        assertEquals("2", params().get("page"));
        assertEquals(8, list.getAdapter().getItemCount()); // 7 goods and the footer

        // The price sort starts descending; a second tap on it switches to ascending.
        AppDriver.tap(results.findViewById(R.id.tv_goods_sort_2));
        assertEquals("qh_final_price", params().get("key_sort"));
        assertEquals("desc", params().get("order_by"));
        AppDriver.tap(results.findViewById(R.id.tv_goods_sort_2));
        assertEquals("asc", params().get("order_by"));
        // The layout toggle swaps the list's manager for a GridLayoutManager.
        AppDriver.tap(results.findViewById(R.id.img_goods_sort_4));
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);

        // Code 1008 opens the reply's data.url in PublicWebViewActivity1 instead of showing goods.
        app.reply("/account/goods_search", "{\"code\":1008,\"msg\":\"授权\",\"data\":{\"url\":\"https://pdd.test/auth\"}}");
        TabLayout platforms = results.findViewById(R.id.tabs_searcha_page);
        // Tab index 2 searches with source 3.
        AppDriver.tap(platforms.getTabAt(2).view);
        assertEquals("3", params().get("source"));
        Intent auth = shadowOf(results).getNextStartedActivity();
        assertEquals(PublicWebViewActivity1.class.getName(), auth.getComponent().getClassName());
        assertEquals("https://pdd.test/auth", auth.getStringExtra("webUrl"));

        app.reply("/account/goods_search", page());
        app.reply("/goods/option_recommend", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"list\":["
                + AppDriver.goods("8", "推荐8", 5) + "," + AppDriver.goods("9", "推荐9", 5) + "]}}");
        // Tab index 4 sends source 7 and a page size of 10 instead of 20; the empty page shows the
        // no-data view with the recommended goods below it.
        AppDriver.tap(platforms.getTabAt(4).view);
        assertEquals("7", params().get("source"));
        assertEquals("10", params().get("size"));
        assertTrue(results.findViewById(R.id.in_searchResults_noData).isShown());
        assertNotNull(AppDriver.find(results.findViewById(R.id.rv_goodsDetails_recommended), "推荐9"));
        // The sort row inside the no-data layout still sends the commission sort key.
        AppDriver.tap(AppDriver.find(results.findViewById(R.id.in_sort), "佣金"));
        assertEquals("qh_final_commission", params().get("key_sort"));
    }

    private static Map<String, String> params() {
        // Copied so that removing keys leaves the recorded request untouched; nonce, timestamp and
        // signature are dropped so the rest can be compared with fixed values.
        Map<String, String> params = new java.util.HashMap<>(AppDriver.last("/account/goods_search").params);
        params.keySet().removeAll(java.util.List.of("nonce", "timestamp", "signature"));
        return params;
    }

    private static String page(String... goods) {
        // total is the number of goods passed; with none, the reply is an empty page with total 0.
        return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"total\":" + goods.length + ",\"url\":\"\",\"list\":["
                + String.join(",", goods) + "]}}";
    }
}
