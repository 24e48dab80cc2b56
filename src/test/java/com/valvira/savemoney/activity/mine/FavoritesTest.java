/*
 * Tests the favourites screen opened from the My tab's service grid. It checks that the screen
 * loads one list per platform source and that edit mode refuses a delete with nothing chosen. It
 * then shares one chosen item to a WeChat chat and deletes both. item() and list() build the JSON
 * the list reply returns. The reply is replaced with an empty list before the delete, so the
 * reload that follows shows no rows.
 */
package com.valvira.savemoney.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** The favourites from the "收藏夹" entry of the My tab. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void favouritesPerPlatformAreManagedSharedAndDeleted() throws Exception {
        app.reply("/goods/coolect_list", list(item("11", "2001", "收藏一"), item("12", "2002", "收藏二")));
        app.reply("/account/goods_getpopurl", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"url\":\"https://buy.test/11\",\"inviteCode\":\"INV77\"}}");
        app.replyOk("/goods/delcoolect");
        MainActivity main = AppDriver.myTab();
        FavoritesActivity favorites = AppDriver.open(main, AppDriver.find(main.findViewById(R.id.rv_my_server), "收藏夹"), FavoritesActivity.class);
        // Opening sends one list request for each of sources 1, 2 and 3. Comparing them as a set
        // ignores the order they go out in.
        assertEquals(Set.of("1", "3", "2"), AppDriver.sent("/goods/coolect_list").stream()
                .map(r -> r.params.get("source")).collect(Collectors.toSet()));
        RecyclerView rows = favorites.findViewById(R.id.rv_public0);
        // The title is matched together with its leading spaces, since the row's text is found
        // only with them.
        assertNotNull(AppDriver.find(rows, "         收藏二"));

        AppDriver.tap(favorites.findViewById(R.id.tv_header_01_right));
        assertTrue(AppDriver.shows(favorites, "完成"));
        AppDriver.tap(favorites.findViewById(R.id.tv_favorites_delete));
        assertEquals("请至少选择一个商品！", AppDriver.toast());
        assertNull(AppDriver.last("/goods/delcoolect"));

        // The second row is gid 2002, so the share below asks for that goods' link.
        AppDriver.tap(rows.getChildAt(1).findViewById(R.id.cb_favorites_select));
        assertTrue(AppDriver.shows(favorites, "已选1件"));
        List<BaseReq> wx = AppDriver.weChat();
        AppDriver.tap(favorites.findViewById(R.id.tv_favorites_shareWX));
        assertEquals("2", AppDriver.last("/account/goods_getpopurl").params.get("is_share"));
        assertEquals("2002", AppDriver.last("/account/goods_getpopurl").params.get("gid"));
        View popup = AppDriver.popup();
        AppDriver.tap(popup.findViewById(R.id.tv_share_friend));
        // The popup's friend button sends a SendMessageToWX request to a chat (WXSceneSession) as
        // the first WeChat request.
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) wx.get(0)).scene);

        AppDriver.tap(favorites.findViewById(R.id.cb_favorites_selectAll));
        assertTrue(AppDriver.shows(favorites, "已选2件"));
        app.reply("/goods/coolect_list", list());
        AppDriver.tap(favorites.findViewById(R.id.tv_favorites_delete));
        // Select-all then delete posts both ids joined by a comma, and the list is then fetched
        // again from page 1.
        assertEquals("11,12", AppDriver.last("/goods/delcoolect").params.get("id"));
        assertEquals("1", AppDriver.last("/goods/coolect_list").params.get("page"));
        assertNull(AppDriver.find(rows, "         收藏二"));
    }

    /**
     * Every item reports source 1 and repeats the title in extends_json.goods_title. Only id, gid
     * and title vary between rows.
     */
    private static String item(String id, String gid, String title) {
        return "{\"id\":\"" + id + "\",\"gid\":\"" + gid + "\",\"pict_url\":\"\",\"title\":\"" + title + "\",\"source\":1,\"shop_type\":0,"
                + "\"coupon_amount\":\"5\",\"fx_price\":\"1.00\",\"max_fx_price\":\"2.00\",\"zk_final_price\":\"30\",\"qh_final_price\":\"25\","
                + "\"supplier_code\":\"\",\"extends_json\":{\"shop_type\":0,\"brandID\":\"\",\"goods_title\":\"" + title + "\",\"volume\":10}}";
    }

    private static String list(String... items) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":[" + String.join(",", items) + "]}";
    }
}
