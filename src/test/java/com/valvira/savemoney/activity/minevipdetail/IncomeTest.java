/*
 * Checks the income summary and the per-day and per-month details reached from the My tab.
 * myincome fills the summary. incomedesc fills each details page and is checked through
 * assertSent, which reads the date and date_type of its latest request. A day is chosen on the
 * year wheel and compared with a Calendar moved back one year. An empty incomedesc reply is used
 * to reach the no-data view.
 */
package com.valvira.savemoney.activity.minevipdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.material.tabs.TabLayout;
import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.fragment.MyTabTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import backend.BackendStandIn;

/** The income summary, the day's details by tab, another day from the date picker, and the month's details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class IncomeTest {
    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void incomeSummaryAndDetailsByDay() throws Exception {
        app.reply("/account/get_userinfo", MyTabTest.user("小明", 0));
        app.reply("/account/myincome", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"total_income\":\"1888.00\",\"month_success_amount\":\"320.50\","
                + "\"last_success_pre_amount\":\"299.90\",\"pre_amount\":\"66.60\",\"today_pre_amount\":\"12.30\",\"month_pre_amount\":\"456.70\"}}");
        app.reply("/account/incomedesc", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"total_per_amount\":\"18.80\",\"total_order_count\":\"3\","
                + "\"my\":[{\"source_desc\":\"淘宝自购\",\"pre_amount\":\"5.50\",\"pay_order_count\":\"1\"},"
                + "{\"source_desc\":\"京东自购\",\"pre_amount\":\"3.30\",\"pay_order_count\":\"1\"}],"
                + "\"team\":[{\"source_desc\":\"粉丝订单\",\"pre_amount\":\"10.00\",\"pay_order_count\":\"1\"}]}}");
        MainActivity main = AppDriver.myTab();
        AppDriver.tap(main.findViewById(R.id.tv_my_checkTheSituation));
        MyIncomeActivity income = AppDriver.next(main, MyIncomeActivity.class);
        // Each summary figure passes through as sent; the message names the missing one.
        for (String shown : new String[]{"1888.00", "320.50", "299.90", "66.60", "12.30", "456.70"}) {
            assertTrue(shown, AppDriver.shows(income, shown));
        }

        AppDriver.tap(income, "今日");
        IncomeDetailActivity detail = AppDriver.next(income, IncomeDetailActivity.class);
        Date today = new Date();
        // The day view asks for today as yyyy-MM-dd with date_type day and shows the date in
        // Chinese form.
        assertSent(new SimpleDateFormat("yyyy-MM-dd").format(today), "day");
        assertTrue(AppDriver.shows(detail, new SimpleDateFormat("yyyy年MM月dd日").format(today)));
        for (String shown : new String[]{"18.80", "3", "淘宝自购", "￥ 5.50", "京东自购", "￥ 3.30"}) {
            assertTrue(shown, AppDriver.shows(detail, shown));
        }
        // Tab 1 lists only the team rows, so the self-purchase rows disappear.
        AppDriver.tap(((TabLayout) detail.findViewById(R.id.tabs_incomeDetails)).getTabAt(1).view);
        assertTrue(AppDriver.shows(detail, "粉丝订单"));
        assertFalse(AppDriver.shows(detail, "淘宝自购"));

        // An empty reply for the picked day shows the no-data view.
        app.reply("/account/incomedesc", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"total_per_amount\":\"0.00\",\"total_order_count\":\"0\",\"my\":[],\"team\":[]}}");
        AppDriver.tap(detail, "选择日期");
        // One turn back on the year wheel picks the same month and day a year earlier, matching
        // Calendar.add(YEAR, -1).
        AppDriver.turnWheelBack(detail.findViewById(R.id.year));
        AppDriver.tap(detail.findViewById(R.id.timePicker_sure));
        Calendar picked = Calendar.getInstance();
        picked.add(Calendar.YEAR, -1);
        assertSent(new SimpleDateFormat("yyyy-MM-dd").format(picked.getTime()), "day");
        assertTrue(AppDriver.shows(detail, new SimpleDateFormat("yyyy年MM月dd日").format(picked.getTime())));
        assertTrue(detail.findViewById(R.id.in_incomeDetails_noData).isShown());

        // The monthly entry opens a new details page that asks with yyyy-MM and date_type month.
        AppDriver.tap(income, "本月");
        AppDriver.next(income, IncomeDetailActivity.class);
        assertSent(new SimpleDateFormat("yyyy-MM").format(today), "month");
    }

    /**
     * Reads the most recent incomedesc request, so it must follow the action that sent it.
     */
    private static void assertSent(String date, String dateType) {
        BackendStandIn.Request sent = AppDriver.last("/account/incomedesc");
        assertEquals(date, sent.params.get("date"));
        assertEquals(dateType, sent.params.get("date_type"));
    }
}
