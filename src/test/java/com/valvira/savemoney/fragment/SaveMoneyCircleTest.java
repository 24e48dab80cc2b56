/*
 * Opens the save-money circle tab and walks its areas, rows, copy, image download, WeChat share
 * with share count, paging and the material tab. A real PNG in a temporary folder serves as the
 * first row's material, so the download writes a real file. Real draw traversals and native
 * graphics are switched on so pagers and lists lay out and scroll. The same article reply serves
 * every area, so the checks tell areas and pages apart by the parameters sent, not by the rows
 * shown.
 */
package com.valvira.savemoney.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.activity.shopping.ShoppingDetailsActivity;
import com.valvira.savemoney.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The save-money circle tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveMoneyCircleTest {
    @Rule
    public AppDriver app = new AppDriver();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void areasRowsCopyDownloadShareCountAndPaging() throws Exception {
        // A 20 by 20 bitmap is compressed to PNG, and its path becomes the only entry in row 501's
        // material array.
        File img = tmp.newFile("m1.png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        app.reply("/account/circle_area", "{\"code\":0,\"data\":[{\"id\":11,\"name\":\"爆款\"},{\"id\":12,\"name\":\"新品\"}]}");
        // Row 501 carries a tag and a recommended goods, while row 502 has no material and a
        // creation date. Each call to row is left open, and the fields appended after it close the
        // object.
        app.reply("/account/circle_article", "{\"code\":0,\"data\":[" + row("501", "第一条<br>文案", "[\"" + img + "\"]")
                + ",\"tag\":\"今日必推\",\"recommend_type\":1,\"recommend_good\":{\"gid\":\"g1\",\"pict_url\":\"\","
                + "\"qh_final_price\":\"9.90\",\"qh_final_commission\":\"1.20\",\"title\":\"好物一\",\"source\":1}},"
                + row("502", "第二条文案", "[]") + ",\"created_at\":\"2024-05-01\",\"recommend_type\":0}]}");
        // Holds the requests sent to the WeChat API, read after the share tap.
        List<BaseReq> wx = AppDriver.weChat();
        AppDriver.logIn(); // the share count is sent with the login
        ShadowView.setUseRealDrawTraversals(true); // frames are drawn, so pagers scroll
        MainActivity main = StartApp.launch();
        AppDriver.tap(main.findViewById(R.id.bottom_01));
        // Opening the tab loads the first area, id 11, with type 1.
        assertEquals("11", AppDriver.sent("/account/circle_article").get(0).params.get("area"));
        assertEquals("1", AppDriver.sent("/account/circle_article").get(0).params.get("type"));
        assertTrue(AppDriver.shows(main, "今日必推") && AppDriver.shows(main, "9.90") && AppDriver.shows(main, "2024-05-01"));

        // Picking the second area in the more pop-up must select tab 1 and close the pop-up.
        AppDriver.tap(main.findViewById(R.id.img_saveMoneyCircle_more));
        PopupWindow more = shadowOf(main.getApplication()).getLatestPopupWindow();
        AppDriver.tap(AppDriver.find(more.getContentView(), "新品"));
        assertEquals(1, ((TabLayout) main.findViewById(R.id.tabs_save_ooptimization)).getSelectedTabPosition());
        assertFalse(more.isShowing());

        RecyclerView rows = (RecyclerView) AppDriver.visible(main.getWindow().getDecorView(), R.id.rv_circle_optimization);
        AppDriver.tap(AppDriver.find(rows, "好物一"));
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(ShoppingDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("g1", goods.getStringExtra("goodsID"));
        AppDriver.tap(AppDriver.find(rows, "复制文案"));
        // The br tag in the copy text becomes a newline in what is copied.
        assertEquals("第一条\n文案", AppDriver.clipboard());
        assertEquals("文案已复制到粘贴板！", AppDriver.toast());

        // Row 0 has exactly one image, so the download must leave exactly one file in the
        // LXSaveMoney folder on external storage.
        AppDriver.tap(rows.getChildAt(0).findViewById(R.id.tv_circleOpt_downImg));
        View progress = AppDriver.popup();
        assertEquals("下载完成", ((TextView) progress.findViewById(R.id.tv_downImg_kz)).getText().toString());
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "LXSaveMoney").list().length);

        // The share button is found by its count text, 7, which row gives only to article 501.
        AppDriver.tap(AppDriver.find(rows, "7"));
        AppDriver.tap(AppDriver.find(AppDriver.popup(), "微信好友"));
        // Sharing to a friend sends an image message to a chat session.
        SendMessageToWX.Req req = (SendMessageToWX.Req) wx.get(0);
        assertTrue(req.message.mediaObject instanceof WXImageObject);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // The answer is delivered through WXEntryActivity, and only then is the share count sent,
        // with the shared row's id.
        AppDriver.weChatAnswers(new SendMessageToWX.Resp(), WXEntryActivity.class); // shared
        assertEquals("501", AppDriver.last("/account/share_count").params.get("id"));

        // Row 502 has an empty material list, so downloading only shows a toast.
        AppDriver.tap(rows.getChildAt(1).findViewById(R.id.tv_circleOpt_downImg));
        assertEquals("暂无图片可下载！", AppDriver.toast());
        // A one-row next page. Swiping up past the end must ask for page 2 of the area now
        // selected, 12.
        app.reply("/account/circle_article", "{\"code\":0,\"data\":[" + row("503", "第三条文案", "[]") + "}]}");
        AppDriver.swipe(rows, 0.5f, 0.5f, 0.5f, 0.1f);
        assertEquals("2", AppDriver.last("/account/circle_article").params.get("page"));
        assertEquals("12", AppDriver.last("/account/circle_article").params.get("area"));
        assertTrue(AppDriver.shows(main, "第三条文案"));

        // The material tab must show rows from the same article reply.
        AppDriver.tap(AppDriver.find(main.findViewById(R.id.tabs_saveCircle), "营销素材"));
        RecyclerView material = (RecyclerView) AppDriver.visible(main.getWindow().getDecorView(), R.id.rv_circle_material);
        assertTrue(AppDriver.find(material, "第二条文案").isShown());
    }

    /**
     * Returns a row object without its closing brace. share_count is 7 for id 501 and 0 for any
     * other id.
     */
    private static String row(String id, String text, String material) {
        return "{\"id\":\"" + id + "\",\"avatar\":\"\",\"nickname\":\"小省\",\"copy_writing\":\"" + text
                + "\",\"share_count\":\"" + (id.equals("501") ? 7 : 0) + "\",\"material\":" + material;
    }
}
