package com.valvira.savemoney.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.valvira.savemoney.Jobs;
import com.valvira.savemoney.R;
import com.valvira.savemoney.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** Job 15: the favourites from the "收藏夹" entry of the My tab. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    @Rule
    public Jobs jobs = new Jobs();

    @Test
    public void favouritesPerPlatformAreManagedSharedAndDeleted() throws Exception {
        jobs.reply("/goods/coolect_list", list(item("11", "2001", "收藏一"), item("12", "2002", "收藏二")));
        jobs.reply("/account/goods_getpopurl", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"url\":\"https://buy.test/11\",\"inviteCode\":\"INV77\"}}");
        jobs.replyOk("/goods/delcoolect");
        MainActivity main = Jobs.myTab();
        FavoritesActivity favorites = Jobs.open(main, Jobs.find(main.findViewById(R.id.rv_my_server), "收藏夹"), FavoritesActivity.class);
        assertEquals(Set.of("1", "3", "2"), Jobs.sent("/goods/coolect_list").stream()
                .map(r -> r.params.get("source")).collect(Collectors.toSet()));
        RecyclerView rows = favorites.findViewById(R.id.rv_public0);
        assertNotNull(Jobs.find(rows, "         收藏二"));

        Jobs.tap(favorites.findViewById(R.id.tv_header_01_right));
        assertTrue(Jobs.shows(favorites, "完成"));
        Jobs.tap(favorites.findViewById(R.id.tv_favorites_delete));
        assertEquals("请至少选择一个商品！", Jobs.toast());
        assertNull(Jobs.last("/goods/delcoolect"));

        Jobs.tap(rows.getChildAt(1).findViewById(R.id.cb_favorites_select));
        assertTrue(Jobs.shows(favorites, "已选1件"));
        List<BaseReq> wx = Jobs.weChat();
        Jobs.tap(favorites.findViewById(R.id.tv_favorites_shareWX));
        assertEquals("2", Jobs.last("/account/goods_getpopurl").params.get("is_share"));
        assertEquals("2002", Jobs.last("/account/goods_getpopurl").params.get("gid"));
        View popup = Jobs.popup();
        Jobs.tap(popup.findViewById(R.id.tv_share_friend));
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) wx.get(0)).scene);

        Jobs.tap(favorites.findViewById(R.id.cb_favorites_selectAll));
        assertTrue(Jobs.shows(favorites, "已选2件"));
        jobs.reply("/goods/coolect_list", list());
        Jobs.tap(favorites.findViewById(R.id.tv_favorites_delete));
        assertEquals("11,12", Jobs.last("/goods/delcoolect").params.get("id"));
        assertEquals("1", Jobs.last("/goods/coolect_list").params.get("page"));
        assertNull(Jobs.find(rows, "         收藏二"));
    }

    private static String item(String id, String gid, String title) {
        return "{\"id\":\"" + id + "\",\"gid\":\"" + gid + "\",\"pict_url\":\"\",\"title\":\"" + title + "\",\"source\":1,\"shop_type\":0,"
                + "\"coupon_amount\":\"5\",\"fx_price\":\"1.00\",\"max_fx_price\":\"2.00\",\"zk_final_price\":\"30\",\"qh_final_price\":\"25\","
                + "\"supplier_code\":\"\",\"extends_json\":{\"shop_type\":0,\"brandID\":\"\",\"goods_title\":\"" + title + "\",\"volume\":10}}";
    }

    private static String list(String... items) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":[" + String.join(",", items) + "]}";
    }
}
