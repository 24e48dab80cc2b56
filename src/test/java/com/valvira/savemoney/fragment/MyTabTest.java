/*
 * Opens the My tab with the user-info and income replies, then checks the user block, the masked
 * balance and the invite-code copy. It also checks which screen each entry starts, what
 * pull-to-refresh updates, and the logged-out state after an error reply. The replies are swapped
 * between refreshes with app.reply, so each pullToRefresh shows whatever reply was last registered
 * for get_userinfo. assertUserBlock runs again after each refresh to check that a changed name
 * still lays out in full. The qualifiers fix the screen size, so the width checks are made against
 * one known layout.
 */
package com.valvira.savemoney.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvira.savemoney.AppDriver;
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

import java.lang.reflect.Method;

/** The My tab with the user's block, balance mask, invite code, refresh, entries and a logged-out user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class MyTabTest {
    @Rule
    public AppDriver app = new AppDriver();

    /** The get_userinfo reply for the sample user. */
    public static String user(String nickname, int fans) {
        // The fans argument fills children_num, which the tab shows in tv_my_fansNubmner after a
        // refresh. The invite code is fixed, so assertUserBlock can expect it for every reply
        // built here.
        return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"id\":\"10001\",\"nickname\":\"" + nickname + "\",\"avatar\":\"\","
                + "\"phone\":\"13800000000\",\"invite_code\":\"AB12CD\",\"level\":1,\"next_level\":2,\"next_level_rate\":\"10\","
                + "\"partner_level\":0,\"is_bind_wx\":1,\"isShowDD\":1,\"children_num\":" + fans + "}}";
    }

    @Test
    public void myTabShowsTheUserAndItsEntriesOpenTheScreensTheyName() throws Exception {
        app.reply("/account/get_userinfo", user("小明同学", 0));
        app.reply("/account/perincome", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"balance\":\"12.50\","
                + "\"today_pre_amount\":\"1.20\",\"month_pre_amount\":\"8.80\",\"last_month_pre_amount\":\"30.00\"}}");
        // Both replies are registered before the tab opens, because its first load reads them.
        MainActivity main = AppDriver.myTab();

        assertUserBlock(main, "小明同学");
        assertTrue(AppDriver.shows(main, "8.80"));
        TextView balance = main.findViewById(R.id.edt_my_balance);
        // The balance starts hidden as five asterisks. One tap on the visibility icon shows the
        // perincome balance.
        assertEquals("*****", balance.getText().toString());
        AppDriver.tap(main.findViewById(R.id.img_my_balance_visibility));
        assertEquals("12.50", balance.getText().toString());
        AppDriver.tap(main.findViewById(R.id.tv_my_copy));
        assertEquals("AB12CD", AppDriver.clipboard());
        assertEquals("复制成功", AppDriver.toast());

        // Each entry is found by its label inside srl_my and tapped. The label is also passed as
        // the assertion message, so a failure names the entry that opened the wrong screen.
        Object[][] entries = {{"邀请好友", InviteFriendsActivity.class}, {"联系客服", CustomerServiceActivity.class},
                {"新手教程", TutorialActivity.class}, {"我的卡券", MyCardVoucherActivity.class},
                {"我的粉丝", FansActivity.class}, {"淘宝订单", TbOrderActivity.class}, {"京东订单", OtherOrderActivity.class}};
        for (Object[] entry : entries) {
            AppDriver.tap(AppDriver.find(main.findViewById(R.id.srl_my), (String) entry[0]));
            assertEquals((String) entry[0], ((Class<?>) entry[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // tv_my_vipDetails_1 must show the withdrawal string, because the loop below taps it by id
        // and expects WithdrawalActivity.
        assertEquals(main.getString(R.string.str_withdrawal), ((TextView) main.findViewById(R.id.tv_my_vipDetails_1)).getText().toString());
        Object[][] byId = {{R.id.tv_my_vipDetails_1, WithdrawalActivity.class}, {R.id.tv_my_withdraw, BalanceWithdrawalActivity.class},
                {R.id.img_my_applyVip, PrivilegeActivity.class}, {R.id.tv_my_vip_fl, VipInterestsActivity.class}};
        for (Object[] entry : byId) {
            AppDriver.tap(main.findViewById((Integer) entry[0]));
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // A new name and 12 fans: after the refresh, the fan count must be visible and read 12.
        app.reply("/account/get_userinfo", user("小明同学的新名字", 12));
        pullToRefresh(main);
        TextView fans = main.findViewById(R.id.tv_my_fansNubmner);
        assertTrue(fans.isShown());
        assertEquals("12", fans.getText().toString());
        assertUserBlock(main, "小明同学的新名字");
        // Only partner_level changes, from 0 to 3, by text replacement on the same reply. This
        // checks that the block still lays out for that level.
        app.reply("/account/get_userinfo", user("合伙人", 12).replace("\"partner_level\":0", "\"partner_level\":3"));
        pullToRefresh(main);
        assertUserBlock(main, "合伙人");

        // A non-zero code ends the session. The next start must carry isBackMain 1, and the user's
        // token must be null.
        app.reply("/account/get_userinfo", "{\"code\":-1,\"msg\":\"未知用户\"}");
        pullToRefresh(main);
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("isBackMain", 0));
        assertEquals(null, MyApplication.mUser.getToken());
        // While logged out, settings leads to login, but ll_my_vipCenter_2 still opens the
        // tutorial.
        AppDriver.tap(main.findViewById(R.id.img_my_setting));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppDriver.tap(main.findViewById(R.id.ll_my_vipCenter_2));
        assertEquals(TutorialActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The name, the invite code on one line and the copy button are all laid out in full. */
    private static void assertUserBlock(Activity main, String nickname) {
        TextView name = main.findViewById(R.id.tv_my_userName);
        TextView code = main.findViewById(R.id.tv_my_userWord);
        TextView copy = main.findViewById(R.id.tv_my_copy);
        assertEquals(nickname, name.getText().toString());
        assertEquals("邀请口令：AB12CD", code.getText().toString());
        // Widths are compared with the text's measured desired width, so a name squeezed by its
        // neighbours fails. The copy button must fit its two-character label, and the invite line
        // must take exactly one line.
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
        // The drag starts 2% down the list and ends at 90% of its height, so it pulls the list
        // down from its top.
        AppDriver.swipe(list, 0.5f, 0.02f, 0.5f, 0.9f);
        // onAnimationEnd is protected on View, so it is reached by reflection. It is invoked on
        // child 1 of srl_my, the spinner circle whose end reports the refresh.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(list.getChildAt(1));
        // Lets the refresh request and its reply run before the caller asserts.
        StartApp.settle();
    }
}
