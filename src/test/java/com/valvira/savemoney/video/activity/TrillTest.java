/*
 * Walks through the short-video screen in one test. AppDriver answers each path with the reply set
 * for it, the user is logged in, and the second hot-style item on the home page opens
 * TrillActivity. The test then checks playback, the goods and comments shown, the share screen, a
 * swipe back, a pull-down refresh and the buy button. The fixed screen and native graphics let
 * real layout and drawing run.
 */
package com.valvira.savemoney.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.activity.shopping.GoodsShareActivity;
import com.valvira.savemoney.activity.shopping.ShoppingDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import xyz.doikki.videoplayer.player.BaseVideoView;

/** The short-video feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrillTest {
    @Rule
    public AppDriver app = new AppDriver();

    /**
     * Builds a feed reply with one item per id and registers each video url with ShadowMediaPlayer
     * as 60000 ms long with no preparation delay, so the player can reach the playing state. For
     * id 2 the item gets goods id g2, title 好物2 and price 12.90.
     */
    private String videos(String... ids) {
        StringBuilder b = new StringBuilder("{\"code\":0,\"data\":[");
        for (String id : ids) {
            String url = "http://127.0.0.1/v" + id + ".mp4";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
            // A comma goes before every item except the first, which is recognised by the builder
            // still ending in '['.
            b.append(b.charAt(b.length() - 1) == '[' ? "" : ",").append("{\"id\":\"").append(id).append("\",\"video\":\"").append(url)
                    .append("\",\"pic\":\"\",\"browse_num\":").append(id).append(",\"goods\":{\"gid\":\"g").append(id)
                    .append("\",\"title\":\"好物").append(id).append("\",\"pict_url\":\"\",\"images_url\":[],\"source\":2,\"shop_type\":0,")
                    .append("\"qh_final_price\":\"1").append(id).append(".90\",\"zk_final_price\":\"20\",\"fx_price\":\"1.50\",\"max_fx_price\":\"2\",")
                    .append("\"coupon_amount\":\"5\",\"volume\":9,\"supplier_code\":\"\"}}");
        }
        return b.append("]}").toString();
    }

    @Test
    public void playsCommentsGoodsShareNextPagePreviousAndRefresh() throws Exception {
        app.reply("/goods/hotstyle", videos("1", "2"));
        app.reply("/goods/hotstyle_getcomment", "{\"code\":0,\"data\":{\"comment\":[{\"nickname\":\"阿花\",\"behavior\":0,"
                + "\"content\":\"真好用\"},{\"nickname\":\"小李\",\"behavior\":1,\"content\":\"\"}]}}");
        // Reply to the share button's request. Its url becomes the goodsUrl extra, while goodsID
        // comes from the feed item.
        app.reply("/account/goods_getpopurl", "{\"code\":0,\"data\":{\"url\":\"http://buy/g2\",\"inviteCode\":\"AB12CD\"}}");
        AppDriver.logIn();
        ShadowView.setUseRealDrawTraversals(true);
        MainActivity main = StartApp.launch();
        // Child 1 is the second item, so video 2 opens.
        View pick = ((RecyclerView) main.findViewById(R.id.rv_homePage_hotStyle)).getChildAt(1);
        AppDriver.tap(pick);
        TrillActivity trill = AppDriver.next(main, TrillActivity.class);
        assertPlays(trill, "http://127.0.0.1/v2.mp4");
        assertEquals("2", AppDriver.last("/goods/hotstyle_getcomment").params.get("id"));
        // 12.90 is the item's qh_final_price and 1.50 is its fx_price.
        assertTrue(AppDriver.shows(trill, "好物2") && AppDriver.shows(trill, "购买返￥1.50") && AppDriver.shows(trill, "12.90"));
        assertEquals("2", AppDriver.last("/goods/hotstyle").params.get("move_size")); // opened on the last one: the next ones

        AppDriver.tap(on(trill, R.id.img_video_share));
        Intent share = shadowOf(trill).getNextStartedActivity();
        // The second comment has behavior 1 and empty content, and is shown as 购买了该商品.
        BooleanSupplier comments = () -> AppDriver.shows(trill, "阿花") && AppDriver.shows(trill, "真好用") && AppDriver.shows(trill, "购买了该商品");
        AppDriver.settleUntil(comments); // one every 2 s of real time (a java.util.Timer)
        assertTrue(comments.getAsBoolean());
        assertEquals(GoodsShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("g2", share.getStringExtra("goodsID"));
        assertEquals("http://buy/g2", share.getStringExtra("goodsUrl"));

        // Pages opened after this point get no comments.
        app.reply("/goods/hotstyle_getcomment", "{\"code\":0,\"data\":{\"comment\":[]}}");
        ViewPager pager = trill.findViewById(R.id.mViewPager);
        // A left-to-right swipe goes back to the previous page, which holds video 1.
        AppDriver.swipe(pager, 0.2f, 0.5f, 0.8f, 0.5f);
        assertPlays(trill, "http://127.0.0.1/v1.mp4");
        assertEquals("1", AppDriver.last("/goods/hotstyle_getcomment").params.get("id"));

        app.reply("/goods/hotstyle", videos("3", "4"));
        // A downward drag refreshes: the feed is asked for again with move_size 0, and the first
        // new video plays.
        AppDriver.swipe(pager, 0.5f, 0.5f, 0.5f, 1f);
        assertEquals("0", AppDriver.last("/goods/hotstyle").params.get("move_size"));
        assertPlays(trill, "http://127.0.0.1/v3.mp4");
        assertEquals("好物3", ((TextView) on(trill, R.id.tv_in_goods_title)).getText().toString());
        // The buy area opens the details of the goods on the page shown.
        AppDriver.tap(on(trill, R.id.ll_video_buy));
        Intent buy = shadowOf(trill).getNextStartedActivity();
        assertEquals(ShoppingDetailsActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("g3", buy.getStringExtra("goodsID"));
    }

    /** The page on screen plays url. */
    private static void assertPlays(TrillActivity trill, String url) {
        // The player is the first child of the shown page's container.
        BaseVideoView<?> video = (BaseVideoView<?>) ((ViewGroup) on(trill, R.id.container)).getChildAt(0);
        assertEquals(BaseVideoView.STATE_PLAYING, video.getCurrentPlayState());
        assertEquals(url, url(video));
    }

    private static String url(BaseVideoView<?> video) {
        try {
            // mUrl is private, so it is read by reflection. A failure becomes an AssertionError so
            // that the test fails rather than erroring.
            Field url = BaseVideoView.class.getDeclaredField("mUrl");
            url.setAccessible(true);
            return (String) url.get(video);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Searches the whole window through AppDriver.visible. Plain findViewById returns the first
     * match, which need not be on the page shown while the pager keeps several pages.
     */
    private static View on(TrillActivity trill, int id) {
        return AppDriver.visible(trill.getWindow().getDecorView(), id);
    }
}
