/*
 * Opens the second home tab, a category, and checks the goods request it sends and the goods and
 * sub-categories it shows. It also checks how the sort buttons change the request, and that a
 * sub-category opens its own goods screen. One goods_list reply serves both the tab and the
 * sub-category screen. sort reads the latest goods_list request, so each sort check must follow
 * the tap that sent it.
 */
package com.valvira.savemoney.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.activity.home.HomeTypeDataActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** A home category tab (the sample /account/type_list): its goods, sub-category grid and sort. */
@RunWith(RobolectricTestRunner.class)
public class HomeCategoryTabTest {
    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void categoryTab() throws Exception {
        app.reply("/account/goods_list", "{\"code\":0,\"data\":{\"list\":[" + AppDriver.goods("c1", "碎花连衣裙", 1)
                + "," + AppDriver.goods("c2", "针织开衫", 1) + "]}}");
        MainActivity main = StartApp.launch();
        View screen = main.getWindow().getDecorView();
        TabLayout tabs = main.findViewById(R.id.tabs_homePage);
        AppDriver.tap(tabs.getTabAt(1).view);
        assertEquals("女装", tabs.getTabAt(1).getText().toString());
        Map<String, String> sent = AppDriver.last("/account/goods_list").params;
        // The tab asks for cat 1, page 1, 20 a page, with key_sort0 empty. An empty key_sort0
        // leaves the joined string ending in a space.
        assertEquals("1 1 20 ", sent.get("cat") + " " + sent.get("page") + " " + sent.get("size") + " " + sent.get("key_sort0"));
        assertEquals("1", AppDriver.last("/account/type_list").params.get("pid"));
        assertTrue(AppDriver.shows(main, "碎花连衣裙") && AppDriver.shows(main, "针织开衫"));
        assertTrue(AppDriver.find(main.findViewById(R.id.rv_home_item_type), "数码") != null);

        // The price button toggles: the first tap sorts descending, the second ascending. Sales
        // then sorts by volume, sending no order_by but an empty order_by0.
        AppDriver.tap(AppDriver.find(screen, "价格"));
        assertEquals("qh_final_price desc", sort());
        AppDriver.tap(AppDriver.find(screen, "价格"));
        assertEquals("qh_final_price asc", sort());
        AppDriver.tap(AppDriver.find(screen, "销量"));
        assertEquals("volume null", sort());
        assertEquals("", AppDriver.last("/account/goods_list").params.get("order_by0"));

        AppDriver.tap(AppDriver.find(main.findViewById(R.id.rv_home_item_type), "数码"));
        HomeTypeDataActivity type = AppDriver.next(main, HomeTypeDataActivity.class);
        assertEquals("数码", type.getIntent().getStringExtra("typeName"));
        // The sub-category screen makes its own goods request, for cat 2.
        assertEquals("2", AppDriver.last("/account/goods_list").params.get("cat"));
        assertTrue(AppDriver.shows(type, "数码") && AppDriver.shows(type, "针织开衫"));
    }

    /**
     * Joins key_sort and order_by from the latest goods request. A parameter that was not sent
     * reads as null.
     */
    private static String sort() {
        Map<String, String> sent = AppDriver.last("/account/goods_list").params;
        return sent.get("key_sort") + " " + sent.get("order_by");
    }
}
