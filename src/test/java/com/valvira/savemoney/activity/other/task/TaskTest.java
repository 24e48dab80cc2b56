/*
 * Opens the task centre from the My tab through VIP interests and drives it against one task-data
 * body built by base, which each test varies. The first test covers the daily sign-in, the month
 * calendar, a make-up sign-in, a failed and then a successful coupon claim, the use-time and
 * short-video tasks, the reward detail list and the balance withdrawal. It checks both the
 * requests sent and the text shown. The second test checks that each coupon claim sends the
 * sub_type of the selected radio button, also after the claim reloads the data. open is the entry
 * path both tests share.
 */
package com.valvira.savemoney.activity.other.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.activity.mine.VipInterestsActivity;
import com.valvira.savemoney.control.task.TaskUseTimeControl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The task centre, from the My tab's VIP interests: sign-in, calendar, make-up sign-in, coupon, reward video, use time, detail, withdrawal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class TaskTest {
    /**
     * A fresh AppDriver per test; sent(path) lists every request made to a path, and last(path)
     * returns only the latest one.
     */
    @Rule
    public AppDriver app = new AppDriver();

    /**
     * One entry of the seven-day row, each worth 10 coin and 0.20 money; check marks the day as
     * signed and now marks it as today.
     */
    static String day(boolean check, boolean now) {
        return "{\"coin\":\"10\",\"money\":\"0.20\",\"isCheck\":" + check + ",\"isNow\":" + now + "}";
    }

    /** Task data with today (day 2 of the row) unsigned; 2024-05-15 as the server time. */
    static String base(String normal) {
        // normal is spliced in as the daily-task object. repair_card 2 and need_repair_day 1 fill
        // the make-up text. mongo_week is unfinished, with 3 of its 7 check-ins, while
        // cash_coupon_five is finished.
        return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"money\":\"12.50\",\"coin\":\"300\",\"time\":1715774400000,"
                + "\"day7\":[" + day(true, false) + "," + day(false, true) + "," + day(false, false) + "," + day(false, false) + ","
                + day(false, false) + "," + day(false, false) + "," + day(false, false) + "],"
                + "\"checkIn\":[{\"day\":3},{\"day\":14}],\"normal\":" + normal + ","
                + "\"other\":{\"buy\":{\"total\":1,\"now\":0},\"invite\":{\"total\":2,\"now\":2},\"use_time\":false},"
                + "\"three\":{\"invite\":{\"now\":1,\"need\":3},\"order\":{\"now\":0,\"need\":3}},"
                + "\"coupon\":{\"mongo_week\":{\"isFinish\":0,\"needCheck\":7,\"nowCheck\":3,\"needOrder\":1,\"nowOrder\":1},"
                + "\"cash_coupon_five\":{\"isFinish\":1,\"needCheck\":15,\"needOrder\":2},\"free_card_ten\":{},\"didi_thirty\":{}},"
                + "\"new_task\":{\"n_share\":{\"status\":0,\"total\":3,\"now\":1}},\"new_member\":false,"
                + "\"needRepair\":true,\"repair_card\":\"2\",\"need_repair_day\":\"1\",\"can_repair_day\":\"1\"}}";
    }

    /**
     * Share, browse and collect are complete, with now equal to total, and svideo is false, so the
     * short-video task is left to do.
     */
    static final String DONE = "{\"share\":{\"total\":3,\"now\":3},\"browse\":{\"total\":5,\"now\":5},\"collect\":{\"total\":3,\"now\":3},\"svideo\":false}";

    /**
     * Registers an ok VIP-interests reply, then taps from the My tab to VIP interests and on to
     * the task centre; each AppDriver.next returns the activity the previous tap started.
     */
    static TaskActivity open(AppDriver app) throws Exception {
        app.replyOk("/user/vip_interests");
        MainActivity main = AppDriver.myTab();
        AppDriver.tap(main.findViewById(R.id.tv_my_vip_fl));
        VipInterestsActivity vip = AppDriver.next(main, VipInterestsActivity.class);
        AppDriver.tap(vip.findViewById(R.id.tv_vip_goTask));
        return AppDriver.next(vip, TaskActivity.class);
    }

    @Test
    public void taskCentreSignsInClaimsWatchesCountsAndWithdraws() throws Exception {
        // All replies are registered up front, and base(DONE) answers every task-data load,
        // including the reload after the make-up sign-in.
        app.reply("/get_task_basedata", base(DONE));
        app.reply("/task/getreqard", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"money\":\"0.20\",\"coin\":\"10\"}}");
        app.replyOk("/sigin_repair");
        app.reply("/task/finish", "{\"code\":0,\"msg\":\"ok\",\"data\":{}}");
        app.reply("/task/rewardrecord", "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"reward_type\":2,\"remark\":\"签到奖励\",\"time\":\"05-15\","
                + "\"money\":\"0.20\",\"growth\":0,\"coin\":\"10\"},{\"reward_type\":3,\"remark\":\"提现\",\"time\":\"05-14\",\"money\":\"-5\",\"growth\":0,\"coin\":\"0\"}]}");
        app.reply("/task/getbalance", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"yes\":50,\"no\":\"8\",\"check\":\"30\",\"other\":\"20\",\"isThree\":true}}");
        app.reply("/task/withdraw", "{\"code\":0,\"msg\":\"提现申请已提交\"}");
        // The remaining use time is set on the shared INSTANCE before the task centre opens, so
        // the countdown starts from this value.
        TaskUseTimeControl.INSTANCE.setTaskUseTime(2000); // two seconds of use left to count
        TaskActivity task = open(app);
        // The money value 12.50 from base is shown in the header.
        assertEquals("12.50", AppDriver.text(task.getWindow().getDecorView(), R.id.tv_pric_1));

        RecyclerView days = task.findViewById(R.id.rv_task_signin);
        // Child 1 is today's unsigned day; tapping it claims with type checkIn, and the pop-up
        // shows that day's 0.20 with a plus sign.
        AppDriver.tap(days.getChildAt(1));
        assertEquals("checkIn", AppDriver.last("/task/getreqard").params.get("type"));
        assertEquals("+0.20", AppDriver.text(AppDriver.popup(), R.id.tv_popSignin_money));
        AppDriver.popup().findViewById(R.id.tv_signin_colse).performClick();

        AppDriver.tap(task.findViewById(R.id.tv_signinDetail));
        View calendar = AppDriver.popup();
        // The calendar's month heading and its signed marks come from the task data; checkIn lists
        // days 3 and 14.
        assertEquals("5月签到明细", AppDriver.text(calendar, R.id.tv_signin_calendar_m));
        RecyclerView month = calendar.findViewById(R.id.rv_signin_calendar_day);
        assertEquals(34, month.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, month.getChildAt(5).findViewById(R.id.img_calendar_isSignin).getVisibility());
        assertEquals(View.GONE, month.getChildAt(6).findViewById(R.id.img_calendar_isSignin).getVisibility());
        calendar.findViewById(R.id.img_signin_calendar_close).performClick();

        // Counting the task-data loads first lets the reload after the make-up be checked as
        // exactly one more load.
        int loads = AppDriver.sent("/get_task_basedata").size();
        AppDriver.tap(task.findViewById(R.id.tv_task_signin_retroactive));
        // The pop-up text combines repair_card 2 and need_repair_day 1.
        assertEquals("拥有补签卡2张，需补签1天", AppDriver.text(AppDriver.popup(), R.id.tv_pop_siginRetroactive_content));
        // Choosing the day sends one sigin_repair request, and the task data is then loaded again.
        AppDriver.popup().findViewById(R.id.tv_pop_siginRetroactive_day).performClick();
        StartApp.settle();
        assertEquals(1, AppDriver.sent("/sigin_repair").size());
        assertEquals(loads + 1, AppDriver.sent("/get_task_basedata").size());

        // The coupon selected by default is mongo_week, which is unfinished, so the button opens
        // the failure pop-up with its needCheck of 7.
        AppDriver.tap(task.findViewById(R.id.btn_taskSigin_continuous));
        assertEquals("连续签到7天", AppDriver.text(AppDriver.popup(), R.id.tv_pop_cardGetFailure_day));
        AppDriver.popup().findViewById(R.id.tv_pop_cardGetFailure_btn).performClick();
        // The radio at index 1 is cash_coupon_five, which is finished, so the button turns into a
        // claim; the claim sends type coupon with sub_type 2, one above the index.
        AppDriver.tap(task.findViewById(R.id.rb_sigin_1));
        assertEquals("领取奖励", AppDriver.text(task.getWindow().getDecorView(), R.id.btn_taskSigin_continuous));
        AppDriver.tap(task.findViewById(R.id.btn_taskSigin_continuous));
        assertEquals("coupon", AppDriver.last("/task/getreqard").params.get("type"));
        assertEquals("2", AppDriver.last("/task/getreqard").params.get("sub_type"));
        assertEquals("恭喜您获得5元代金券", AppDriver.text(AppDriver.popup(), R.id.tv_pop_taskCard_content));
        AppDriver.popup().findViewById(R.id.tv_pop_taskCard_know).performClick();

        // Runs the app until a finish request of type use_time has gone out, which the countdown
        // set above leads to; the use-time task then reads as done.
        AppDriver.settleUntil(() -> AppDriver.sent("/task/finish").stream().anyMatch(r -> "use_time".equals(r.params.get("type"))));
        assertEquals("已完成", AppDriver.text(task.getWindow().getDecorView(), R.id.btn_task_ew_0));

        // Finishing the short video sends type svideo; with the other three daily tasks already
        // done in DONE, the daily claim button then appears.
        AppDriver.tap(task.findViewById(R.id.btn_task_rc_3));
        assertEquals("svideo", AppDriver.last("/task/finish").params.get("type"));
        assertEquals("已完成", AppDriver.text(task.getWindow().getDecorView(), R.id.btn_task_rc_3));
        assertEquals(View.VISIBLE, task.findViewById(R.id.btn_task_rc_lq).getVisibility());
        assertEquals("已完成", AppDriver.text(task.getWindow().getDecorView(), R.id.btn_task_ew_1));
        // Tapping a task that is already done starts no activity.
        AppDriver.tap(task.findViewById(R.id.btn_task_ew_1));
        assertNull(shadowOf(task).getNextStartedActivity());

        AppDriver.tap(task.findViewById(R.id.tv_taskHeader_right));
        TaskDetailActivity detail = AppDriver.next(task, TaskDetailActivity.class);
        // The detail list loads its records with type 0.
        assertEquals("0", AppDriver.last("/task/rewardrecord").params.get("type"));
        RecyclerView rows = detail.findViewById(R.id.rv_public0);
        assertEquals("签到奖励", AppDriver.text(rows.getChildAt(0), R.id.tv_taskDetail_title));
        // The first row shows its coin reward of 10 in the growth field; the second row shows its
        // money of -5 unchanged.
        assertEquals("省钱币+10", AppDriver.text(rows.getChildAt(0), R.id.tv_taskDetail_growth));
        assertEquals("-5", AppDriver.text(rows.getChildAt(1), R.id.tv_taskDetail_moeny));

        AppDriver.tap(task.findViewById(R.id.tv_task_withdrawal));
        WithdrawalBalanceActivity withdraw = AppDriver.next(task, WithdrawalBalanceActivity.class);
        // The hint comes from the yes value 50 in getbalance, shown as the decimal 50.0.
        assertEquals("可提现¥50.0", ((EditText) withdraw.findViewById(R.id.edt_withdrawalBalance_money)).getHint().toString());
        // Typing 60, above the 50 available, only shows a toast; the all button then fills in
        // 50.0, which is sent as amount.
        AppDriver.type(withdraw, R.id.edt_withdrawalBalance_money, "60");
        AppDriver.tap(withdraw, "确认提现");
        assertEquals("提现金额不能大于可提现额度", AppDriver.toast());
        AppDriver.tap(withdraw.findViewById(R.id.tv_withdrawal_all));
        AppDriver.tap(withdraw, "确认提现");
        assertEquals("50.0", AppDriver.last("/task/withdraw").params.get("amount"));
        // The toast shows the msg from the withdraw reply.
        assertEquals("提现申请已提交", AppDriver.toast());
    }

    @Test
    public void theCouponClaimedIsTheOneSelectedAlsoAfterTheTasksReload() throws Exception {
        // mongo_week is switched to finished, so both coupons can be claimed one after the other.
        app.reply("/get_task_basedata", base(DONE).replace("\"mongo_week\":{\"isFinish\":0", "\"mongo_week\":{\"isFinish\":1"));
        app.reply("/task/getreqard", "{\"code\":0,\"msg\":\"ok\",\"data\":{}}");
        TaskActivity task = open(app);
        AppDriver.tap(task.findViewById(R.id.rb_sigin_1));
        for (int claim = 0; claim < 2; claim++) { // each claim reloads the tasks
            // The group and the checked index are read again on each turn, after the previous
            // claim reloaded the tasks.
            RadioGroup coupons = task.findViewById(R.id.rg_sigin);
            int selected = coupons.indexOfChild(coupons.findViewById(coupons.getCheckedRadioButtonId()));
            AppDriver.tap(task.findViewById(R.id.btn_taskSigin_continuous));
            AppDriver.popup().findViewById(R.id.tv_pop_taskCard_know).performClick();
            // The claimed sub_type must be the selected index plus one, as with index 1 sending 2
            // in the first test.
            assertEquals(String.valueOf(selected + 1), AppDriver.last("/task/getreqard").params.get("sub_type"));
        }
    }
}
