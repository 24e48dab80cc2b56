/*
 * Drives the pop-ups MainActivity shows at start, one after another, and checks each one's content
 * and what tapping it does. The replies, a logged-in user holding a VIP coupon, the clipboard text
 * and the granted permissions are all set before launch, because the pop-ups depend on what the
 * app finds as it starts. Each step reads the latest pop-up window through popup. The order of
 * taps therefore matters: each check assumes the previous tap has left the next pop-up as the
 * latest one showing.
 */
package com.valvira.savemoney.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.activity.SearchResultsPageActivity;
import com.valvira.savemoney.activity.mine.card.MyCardVoucherActivity;
import com.valvira.savemoney.base.MyApplication;
import com.valvira.savemoney.model.VipCouponModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bingoogolapple.bgabanner.BGABanner;

/** The home pop-ups in turn: the VIP coupon, the /active/alert pop-up, then the clipboard's smart search. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupsTest {
    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void popups() throws Exception {
        // Two alert entries, so the banner in the alert pop-up is expected to hold exactly two
        // items.
        app.reply("/active/alert", "{\"code\":0,\"data\":[{\"thumbnail\":\"\",\"jump_url\":\"https://example.com/618\",\"title\":\"618活动\"},"
                + "{\"thumbnail\":\"\",\"jump_url\":\"https://example.com/new\",\"title\":\"新人礼\"}]}");
        app.reply("/user/vip_coupon_get", "{\"code\":0,\"msg\":\"领取成功\"}");
        VipCouponModel coupon = new VipCouponModel(); // as a login answer with a coupon keeps it
        coupon.setDay("7");
        coupon.setEt("2024-12-31");
        // The coupon must already be on the logged-in user when the app starts. Once it is
        // claimed, the test expects MyApplication.mUser to hold no coupon.
        AppDriver.logIn().setVip_coupon(coupon);
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "夏季连衣裙"));
        // All five permissions are granted before launch, so this test never covers a denied
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = StartApp.launch();
        // The first pop-up shown is closed through its tv_isee view before the coupon pop-up is
        // read.
        AppDriver.tap(popup(main).findViewById(R.id.tv_isee));

        View vip = popup(main);
        assertNotNull(AppDriver.find(vip, "到期时间：2024-12-31"));
        AppDriver.tap(vip.findViewById(R.id.img_pop_card_get));
        assertNotNull(AppDriver.last("/user/vip_coupon_get"));
        // getNextStartedActivity takes the started intent off the queue, so later checks on
        // started activities see only newer starts.
        assertEquals(MyCardVoucherActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(MyApplication.mUser.getVip_coupon());

        View alert = popup(main);
        assertEquals(2, ((BGABanner) alert.findViewById(R.id.banner_activeImg)).getItemCount());
        AppDriver.tap(alert.findViewById(R.id.cancel_img));

        // The clipboard text set before launch is offered only after the coupon and alert pop-ups
        // have been dismissed.
        View search = popup(main);
        assertNotNull(AppDriver.find(search, "夏季连衣裙"));
        AppDriver.tap(search.findViewById(R.id.tv_intelligentSearch_search));
        Intent results = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultsPageActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("夏季连衣裙", results.getStringExtra("keywords"));
        // getIntExtra falls back to 0 when the extra is absent, which differs from the expected 1,
        // so a missing source extra fails this check.
        assertEquals(1, results.getIntExtra("source", 0));
        assertTrue(!shadowOf(main.getApplication()).getLatestPopupWindow().isShowing());
    }

    /**
     * Returns the content view of the latest PopupWindow the application has seen. It fails at
     * once if that window is not showing, so a pop-up that never appeared stops the test here
     * instead of at a later null view.
     */
    private static View popup(MainActivity main) {
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }
}
