package com.valvira.savemoney.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valvira.savemoney.Jobs;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.activity.account.LoginActivity;
import com.valvira.savemoney.activity.mine.InviteFriendsActivity;
import com.valvira.savemoney.activity.mine.PrivilegeActivity;
import com.valvira.savemoney.activity.mine.VipInterestsActivity;
import com.valvira.savemoney.activity.mine.card.MyCardVoucherActivity;
import com.valvira.savemoney.activity.mine.fans.FansActivity;
import com.valvira.savemoney.activity.mine.tborder.OtherOrderActivity;
import com.valvira.savemoney.activity.mine.tborder.TbOrderActivity;
import com.valvira.savemoney.activity.mine.withdrawal.BalanceWithdrawalActivity;
import com.valvira.savemoney.activity.mine.withdrawal.WithdrawalActivity;
import com.valvira.savemoney.activity.minevipdetail.TutorialActivity;
import com.valvira.savemoney.activity.other.CustomerServiceActivity;
import com.valvira.savemoney.base.MyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/** Job 25: the My tab with the user's block, balance mask, invite code, refresh, entries and a logged-out user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class MyTabTest {
    @Rule
    public Jobs jobs = new Jobs();

    /** The get_userinfo reply for the sample user. */
    public static String user(String nickname, int fans) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"id\":\"10001\",\"nickname\":\"" + nickname + "\",\"avatar\":\"\","
                + "\"phone\":\"13800000000\",\"invite_code\":\"AB12CD\",\"level\":1,\"next_level\":2,\"next_level_rate\":\"10\","
                + "\"partner_level\":0,\"is_bind_wx\":1,\"isShowDD\":1,\"children_num\":" + fans + "}}";
    }

    @Test
    public void myTabShowsTheUserAndItsEntriesOpenTheScreensTheyName() throws Exception {
        jobs.reply("/account/get_userinfo", user("小明同学", 0));
        jobs.reply("/account/perincome", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"balance\":\"12.50\","
                + "\"today_pre_amount\":\"1.20\",\"month_pre_amount\":\"8.80\",\"last_month_pre_amount\":\"30.00\"}}");
        MainActivity main = myTab();

        assertUserBlock(main, "小明同学");
        assertTrue(Jobs.shows(main, "8.80"));
        TextView balance = main.findViewById(R.id.edt_my_balance);
        assertEquals("*****", balance.getText().toString());
        Jobs.tap(main.findViewById(R.id.img_my_balance_visibility));
        assertEquals("12.50", balance.getText().toString());
        Jobs.tap(main.findViewById(R.id.tv_my_copy));
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AB12CD", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toast());

        Object[][] entries = {{"邀请好友", InviteFriendsActivity.class}, {"联系客服", CustomerServiceActivity.class},
                {"新手教程", TutorialActivity.class}, {"我的卡券", MyCardVoucherActivity.class},
                {"我的粉丝", FansActivity.class}, {"淘宝订单", TbOrderActivity.class}, {"京东订单", OtherOrderActivity.class}};
        for (Object[] entry : entries) {
            Jobs.tap(Jobs.find(main.findViewById(R.id.srl_my), (String) entry[0]));
            assertEquals((String) entry[0], ((Class<?>) entry[1]).getName(), opened(main).getComponent().getClassName());
        }
        assertEquals(main.getString(R.string.str_withdrawal), ((TextView) main.findViewById(R.id.tv_my_vipDetails_1)).getText().toString());
        Object[][] byId = {{R.id.tv_my_vipDetails_1, WithdrawalActivity.class}, {R.id.tv_my_withdraw, BalanceWithdrawalActivity.class},
                {R.id.img_my_applyVip, PrivilegeActivity.class}, {R.id.tv_my_vip_fl, VipInterestsActivity.class}};
        for (Object[] entry : byId) {
            Jobs.tap(main.findViewById((Integer) entry[0]));
            assertEquals(((Class<?>) entry[1]).getName(), opened(main).getComponent().getClassName());
        }

        jobs.reply("/account/get_userinfo", user("小明同学的新名字", 12));
        pullToRefresh(main);
        TextView fans = main.findViewById(R.id.tv_my_fansNubmner);
        assertTrue(fans.isShown());
        assertEquals("12", fans.getText().toString());
        assertUserBlock(main, "小明同学的新名字");

        jobs.reply("/account/get_userinfo", "{\"code\":-1,\"msg\":\"未知用户\"}");
        pullToRefresh(main);
        assertEquals(1, opened(main).getIntExtra("isBackMain", 0));
        assertEquals(null, MyApplication.mUser.getToken());
        Jobs.tap(main.findViewById(R.id.img_my_setting));
        assertEquals(LoginActivity.class.getName(), opened(main).getComponent().getClassName());
        Jobs.tap(main.findViewById(R.id.ll_my_vipCenter_2));
        assertEquals(TutorialActivity.class.getName(), opened(main).getComponent().getClassName());
    }

    /** The logged-in user's My tab, from the app's start. */
    public static MainActivity myTab() throws Exception {
        Jobs.logIn();
        MainActivity main = StartApp.launch();
        Jobs.tap(main.findViewById(R.id.bottom_04));
        return main;
    }

    /** Replies "ok" to each path. */
    public static void ok(Jobs jobs, String... paths) throws IOException {
        for (String path : paths) {
            jobs.reply(path, "{\"code\":0,\"msg\":\"ok\"}");
        }
    }

    /** The name, the invite code on one line and the copy button are all laid out in full. */
    private static void assertUserBlock(Activity main, String nickname) {
        TextView name = main.findViewById(R.id.tv_my_userName);
        TextView code = main.findViewById(R.id.tv_my_userWord);
        TextView copy = main.findViewById(R.id.tv_my_copy);
        assertEquals(nickname, name.getText().toString());
        assertEquals("邀请口令：AB12CD", code.getText().toString());
        assertTrue(name.getWidth() >= Layout.getDesiredWidth(nickname, name.getPaint()));
        assertEquals(1, code.getLineCount());
        assertTrue(copy.getWidth() >= Layout.getDesiredWidth("复制", copy.getPaint()));
    }

    /**
     * A finger pulling the My tab down from its top. Robolectric runs the spinner's animation but
     * never calls View.onAnimationEnd, on which SwipeRefreshLayout's circle reports the refresh:
     * that call is made here as the framework would make it.
     */
    private static void pullToRefresh(Activity main) throws Exception {
        ViewGroup list = main.findViewById(R.id.srl_my);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        View root = list.getRootView();
        float x = at[0] + list.getWidth() / 2f, y = at[1] + 20;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 40, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, x, y + 800, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(list.getChildAt(1));
        StartApp.settle();
    }

    /** The screen started last from activity (consumed). */
    public static Intent opened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        return intent;
    }

    /** The text of the latest toast, the app's own toast view included. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
