/*
 * Opens goods details through ShoppingDetailsTest, with extra images, and follows the share button
 * into the share page. It checks the share text built from the details title, the invite code and
 * the ambush token, copying the token and the text, a WeChat timeline image share, and saving the
 * selected images to a folder. It also checks that the selection count holds across rows scrolled
 * away, and that a poster chosen on the replace screen returns through newIntent. Last, a details
 * reply with a nonzero code leaves the replace screen with no choice to send back.
 */
package com.valvira.savemoney.activity.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

/** Sharing goods from the details' "分享赚". */
@RunWith(RobolectricTestRunner.class)
public class GoodsShareTest {
    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void sharePageCopiesSharesAndSavesThePosterAndReplacesIt() throws Exception {
        // Seven image names are added after b.jpg in the shared details body; the share row then
        // shows 8 entries, with 1 selected at the start.
        app.reply("/account/goods_details", ShoppingDetailsTest.DETAILS.replace("\"b.jpg\"", "\"b.jpg\",\"c.jpg\",\"d.jpg\",\"e.jpg\",\"f.jpg\",\"g.jpg\",\"h.jpg\""));
        app.reply("/account/goods_getpopurl", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"url\":\"https://buy.test/1001\",\"inviteCode\":\"INV77\"}}");
        app.reply("/goods/shre_ambush", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"ambush\":\"￥AbC123￥\"}}");
        AppDriver.logIn();
        ShoppingDetailsActivity details = ShoppingDetailsTest.open();
        List<BaseReq> wx = AppDriver.weChat();
        AppDriver.tap(details.findViewById(R.id.ll_share));
        // The share button's pop-URL request carries is_share 2.
        assertEquals("2", AppDriver.last("/account/goods_getpopurl").params.get("is_share"));
        // The started intent is built by hand with a controller that is kept, so the replace
        // screen's result can later be delivered to this page; the page is also given window
        // focus.
        ActivityController<GoodsShareActivity> controller = Robolectric.buildActivity(GoodsShareActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().windowFocusChanged(true);
        GoodsShareActivity share = controller.get();
        StartApp.settle();
        // The ambush token is requested with the goods title.
        assertEquals("详情T恤", AppDriver.last("/goods/shre_ambush").params.get("title"));
        TextView content = share.findViewById(R.id.tv_goodsShare_baseContent);
        assertTrue(content.getText().toString().startsWith("详情T恤\n"));
        assertTrue(content.getText().toString().contains("【邀请码】INV77\n"));
        // The share text begins with the title, holds the invite code and ends with the token line
        // built from the ambush reply.
        assertTrue(content.getText().toString().endsWith("复制淘口令￥AbC123￥去淘宝下单\n"));
        assertTrue(AppDriver.shows(share, "全选1/8"));
        RecyclerView row = share.findViewById(R.id.rv_goodsShare_img);
        row.scrollToPosition(7); // the poster's row leaves the screen and comes back
        StartApp.settle();
        row.scrollToPosition(0);
        StartApp.settle();

        // The token button copies only the token.
        AppDriver.tap(share.findViewById(R.id.tv_goodsShare_copyPwd));
        assertEquals("￥AbC123￥", AppDriver.clipboard());
        // Unchecking this box drops the title line, so the text then begins with the separator.
        AppDriver.tap(share.findViewById(R.id.cb_goodsShare_00));
        assertTrue(content.getText().toString().startsWith("\n---"));
        AppDriver.tap(share.findViewById(R.id.tv_goodsShare_copyTxt));
        // Copying the text puts exactly the shown text on the clipboard.
        assertEquals(content.getText().toString(), AppDriver.clipboard());
        assertEquals("复制成功！", AppDriver.toast());

        // With one image selected, the timeline button sends one request holding a WXImageObject.
        AppDriver.tap(share.findViewById(R.id.tv_goodsShare_wx1));
        assertEquals(1, wx.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) wx.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(req.message.mediaObject instanceof WXImageObject);
        // After select-all, 8 of 8 are selected; the timeline button then only shows a toast and
        // sends nothing, so the list stays at 1.
        AppDriver.tap(share.findViewById(R.id.tv_goodsShare_selectTotle));
        assertTrue(AppDriver.shows(share, "全选8/8"));
        AppDriver.tap(share.findViewById(R.id.tv_goodsShare_wx1));
        assertEquals("请选择一张图片进行分享！", AppDriver.toast());
        assertEquals(1, wx.size());

        // The folder the save button writes to, under external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "LXSaveMoney");
        AppDriver.tap(share.findViewById(R.id.tv_goodsShare_save));
        assertEquals(1, saved.list().length); // the poster; the plain images do not load here
        // Unselecting the first visible image leaves 7 of 8, so the rows that scrolled away still
        // count as selected.
        AppDriver.tap(row.getChildAt(0).findViewById(R.id.img_item_goodsShare_selected));
        assertTrue(AppDriver.shows(share, "全选7/8")); // the rows off screen stay selected

        AppDriver.tap(share.findViewById(R.id.tv_goodsShare_replacePosters));
        GoodsShareReplacePostersActivity replace = AppDriver.next(share, GoodsShareReplacePostersActivity.class);
        // The replace screen loads the details again by gid 1001.
        assertEquals("1001", AppDriver.last("/account/goods_details").params.get("gid"));
        RecyclerView images = replace.findViewById(R.id.rv_goodsShare_replacePosters);
        // Choosing the image at index 1 and saving starts the share page with selectEdPosition 1.
        AppDriver.tap(images.getChildAt(1));
        AppDriver.tap(replace.findViewById(R.id.tv_goodsShare_rp_saveImg));
        Intent back = shadowOf(replace).getNextStartedActivity();
        assertEquals(1, back.getIntExtra("selectEdPosition", 0));
        // Delivering that intent to the kept share page marks position 1 as selected, and saving
        // again adds a second file.
        controller.newIntent(back);
        StartApp.settle();
        View second = row.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(second.findViewById(R.id.img_item_goodsShare_selected).isShown());
        AppDriver.tap(share.findViewById(R.id.tv_goodsShare_save));
        assertEquals(2, saved.list().length); // the new poster

        // With code 1 the replace screen gets no images, so saving there starts nothing.
        app.reply("/account/goods_details", "{\"code\":1,\"msg\":\"商品已下架\"}");
        AppDriver.tap(share.findViewById(R.id.tv_goodsShare_replacePosters));
        GoodsShareReplacePostersActivity unloaded = AppDriver.next(share, GoodsShareReplacePostersActivity.class);
        AppDriver.tap(unloaded.findViewById(R.id.tv_goodsShare_rp_saveImg));
        assertNull(shadowOf(unloaded).getNextStartedActivity());
    }
}
