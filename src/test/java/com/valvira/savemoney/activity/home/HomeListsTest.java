/*
 * Walks the home screen's type grid with canned replies. /goods/king supplies four tiles, each
 * tile tapped opens its list screen, and the requests each screen sends are checked by their
 * parameters. sent and params turn the recorded requests for a path into space-joined parameter
 * strings, so one assertion covers several parameters of a single request. The hot-style screen is
 * built directly with a browse-task extra, and destroying it must reset the browse counter in
 * ConstantTools.
 */
package com.valvira.savemoney.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.activity.SpecialBrandActivity;
import com.valvira.savemoney.activity.shoprebate.AreaActivity;
import com.valvira.savemoney.activity.shoprebate.AreaVipshopActivity;
import com.valvira.savemoney.tools.ConstantTools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The home lists from the type grid: brand flash sales and a brand, 9.9 free shipping, the shop areas, hot styles with the browse task. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {
    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void homeLists() throws Exception {
        // site gives the tiles for brand flash sales, 9.9 free shipping and the two shop areas
        // tapped below.
        app.reply("/goods/king", "{\"code\":0,\"data\":[" + site("品牌闪购") + "," + site("9.9包邮") + "," + site("淘宝/天猫") + "," + site("唯品会") + "]}");
        app.reply("/account/brand_type", "{\"code\":0,\"data\":[{\"id\":5,\"title\":\"运动\"}]}");
        // Two brands are returned, and the first one's min_discount of 3.5 appears in its "from
        // 3.5" discount line.
        app.reply("/account/brand_getgoods", "{\"code\":0,\"data\":[{\"id\":101,\"logo\":\"\",\"title\":\"优衣库\",\"min_discount\":\"3.5\",\"sum_goods\":\"120\",\"goods\":[]},"
                + "{\"id\":102,\"logo\":\"\",\"title\":\"安踏\",\"min_discount\":\"4\",\"sum_goods\":\"80\",\"goods\":[]}]}");
        app.reply("/account/brand_goods", "{\"code\":0,\"data\":{\"id\":101,\"logo\":\"\",\"title\":\"优衣库\",\"min_discount\":\"3.5\",\"hot_goods\":[],\"goods_list\":["
                + "{\"gid\":\"b1\",\"pict_url\":\"\",\"title\":\"摇粒绒外套\",\"discount\":\"5\",\"source\":1},{\"gid\":\"b2\",\"pict_url\":\"\",\"title\":\"速干T恤\",\"discount\":\"4\",\"source\":1}]}}");
        app.reply("/goods/csg_type", "{\"code\":0,\"data\":[{\"id\":1,\"name\":\"居家\",\"cid\":3}]}");
        app.reply("/goods/region_type", "{\"code\":0,\"data\":[{\"id\":1,\"name\":\"精选\",\"cat_id\":\"0\"},{\"id\":2,\"name\":\"女装\",\"cat_id\":\"16\"}]}");
        // The same two goods answer both the 9.9 list and the area list.
        String goods = "[" + AppDriver.goods("g1", "收纳盒", 1) + "," + AppDriver.goods("g2", "晾衣架", 1) + "]";
        app.reply("/account/goods_list", "{\"code\":0,\"data\":{\"total\":2,\"list\":" + goods + "}}");
        app.reply("/goods/region_list", "{\"code\":0,\"data\":{\"total\":2,\"list\":" + goods + "}}");
        app.reply("/goods/hotstyle", "{\"code\":0,\"data\":[{\"id\":\"h1\",\"pic\":\"\",\"browse_num\":5,\"goods\":" + AppDriver.goods("g3", "爆款水杯", 1)
                + "},{\"id\":\"h2\",\"pic\":\"\",\"browse_num\":9,\"goods\":" + AppDriver.goods("g4", "爆款雨伞", 1) + "}]}");
        AppDriver.logIn();
        MainActivity main = StartApp.launch();
        // The main screen's decor view still holds the tiles after other screens start, so every
        // tile is found from it.
        View screen = main.getWindow().getDecorView();

        AppDriver.tap(AppDriver.find(screen, "品牌闪购"));
        HomeBrandFlashSalesActivity flash = AppDriver.next(main, HomeBrandFlashSalesActivity.class);
        // Tab 1 holds the first fetched brand type, so one tab comes before the types from
        // /account/brand_type.
        assertEquals("运动", ((TabLayout) flash.findViewById(R.id.tabs_home_brand)).getTabAt(1).getText().toString());
        // The first load asks for type_id 0, the tab placed ahead of the fetched types.
        assertTrue(sent("/account/brand_getgoods", "type_id").contains("0"));
        assertTrue(AppDriver.shows(flash, "安踏") && AppDriver.shows(flash, "全场3.5折起"));
        AppDriver.tap(flash, "优衣库");
        SpecialBrandActivity brand = AppDriver.next(flash, SpecialBrandActivity.class);
        // Opening brand 101 sends sortId 1. Tapping the second sort option below sends the same
        // brand with sortId 2.
        assertEquals("101 1", params("/account/brand_goods", "brand_id", "sortId"));
        assertTrue(AppDriver.shows(brand, "速干T恤") && AppDriver.shows(brand, "共有2款商品"));
        AppDriver.tap(brand.findViewById(R.id.tv_specialbrand_select1));
        assertEquals("101 2", params("/account/brand_goods", "brand_id", "sortId"));

        AppDriver.tap(AppDriver.find(screen, "9.9包邮"));
        HomePackageMailActivity mail = AppDriver.next(main, HomePackageMailActivity.class);
        // The first load asks with cat 0, pos -3 and page 1. Tab 1 holds the csg_type entry with
        // cid 3, so tapping it sends cat 3 while pos stays -3.
        assertTrue(sent("/account/goods_list", "cat", "pos", "page").contains("0 -3 1"));
        assertTrue(AppDriver.shows(mail, "全部") && AppDriver.shows(mail, "晾衣架"));
        AppDriver.tap(((TabLayout) mail.findViewById(R.id.tabs_packageMail)).getTabAt(1).view);
        assertTrue(sent("/account/goods_list", "cat", "pos", "page").contains("3 -3 1"));

        AppDriver.tap(AppDriver.find(screen, "淘宝/天猫"));
        AreaActivity area = AppDriver.next(main, AreaActivity.class);
        // This area uses source 1 for its region types and tbtmzq as the advert symbol.
        assertEquals("1 tbtmzq", params("/goods/region_type", "source") + " " + AppDriver.last("/account/advert_list").params.get("symbol"));
        // One region_list request is sent per fetched category, carrying cat_id 0 and 16 with
        // source 1.
        assertTrue(sent("/goods/region_list", "source", "cat").containsAll(Arrays.asList("1 0", "1 16")));
        assertTrue(AppDriver.shows(area, "淘宝、天猫专区") && AppDriver.shows(area, "女装") && AppDriver.shows(area, "收纳盒"));

        AppDriver.tap(AppDriver.find(screen, "唯品会"));
        AreaVipshopActivity vip = AppDriver.next(main, AreaVipshopActivity.class);
        // The other area asks with source 4 for categories 0 and 1, both with size 20.
        assertTrue(sent("/goods/region_list", "source", "cat", "size").containsAll(Arrays.asList("4 0 20", "4 1 20")));
        assertTrue(AppDriver.shows(vip, "唯品会专区") && AppDriver.shows(vip, "爆款推荐") && AppDriver.shows(vip, "晾衣架"));

        ActivityController<HomeHotStyleActivity> started = Robolectric.buildActivity(HomeHotStyleActivity.class,
                new Intent(main, HomeHotStyleActivity.class).putExtra("taskBrowseTotle", 3)).setup(); // as the task centre's "browse" starts it
        HomeHotStyleActivity hot = started.get();
        StartApp.settle();
        // The hot-style list asks with pos 2 and size 15.
        assertEquals("2 15", params("/goods/hotstyle", "pos", "size"));
        // The browse block shows the extra's 3, and each item shows its browse_num as people who
        // viewed it.
        assertTrue(AppDriver.shows(hot, "爆款水杯") && AppDriver.shows(hot, "5人看过") && AppDriver.find(hot.findViewById(R.id.in_hotStyle_browse), "3") != null);
        started.pause().stop().destroy();
        // Taking the screen through pause, stop and destroy leaves the browse counter at 0.
        assertEquals(0, ConstantTools.INSTANCE.getTaskBrowseNumber());
    }

    /**
     * Returns the last request's string, so with no request sent to path, get(-1) throws.
     */
    private static String params(String path, String... names) {
        List<String> all = sent(path, names);
        return all.get(all.size() - 1);
    }

    /** The values of names in each request sent to path, joined by spaces. */
    private static List<String> sent(String path, String... names) {
        // String.valueOf turns a missing parameter into the text null, so an absent value shows in
        // the joined string instead of failing.
        return AppDriver.sent(path).stream().map(r -> Arrays.stream(names).map(r.params::get).map(String::valueOf)
                .collect(Collectors.joining(" "))).collect(Collectors.toList());
    }

    /**
     * The id is the title's hashCode written as a quoted string, possibly negative. Title and name
     * both carry the same text.
     */
    private static String site(String title) {
        return "{\"id\":\"" + title.hashCode() + "\",\"icon\":\"\",\"title\":\"" + title + "\",\"name\":\"" + title + "\"}";
    }
}
