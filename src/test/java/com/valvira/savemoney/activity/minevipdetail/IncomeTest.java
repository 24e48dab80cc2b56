package com.valvira.savemoney.activity.minevipdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.valvira.savemoney.Jobs;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.fragment.MyTabTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import backend.BackendStandIn;

/** Job 28: the income summary, the day's details by tab, another day from the date picker, and the month's details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class IncomeTest {
    @Rule
    public Jobs jobs = new Jobs();

    @Test
    public void incomeSummaryAndDetailsByDay() throws Exception {
        jobs.reply("/account/get_userinfo", MyTabTest.user("小明", 0));
        jobs.reply("/account/myincome", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"total_income\":\"1888.00\",\"month_success_amount\":\"320.50\","
                + "\"last_success_pre_amount\":\"299.90\",\"pre_amount\":\"66.60\",\"today_pre_amount\":\"12.30\",\"month_pre_amount\":\"456.70\"}}");
        jobs.reply("/account/incomedesc", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"total_per_amount\":\"18.80\",\"total_order_count\":\"3\","
                + "\"my\":[{\"source_desc\":\"淘宝自购\",\"pre_amount\":\"5.50\",\"pay_order_count\":\"1\"},"
                + "{\"source_desc\":\"京东自购\",\"pre_amount\":\"3.30\",\"pay_order_count\":\"1\"}],"
                + "\"team\":[{\"source_desc\":\"粉丝订单\",\"pre_amount\":\"10.00\",\"pay_order_count\":\"1\"}]}}");
        MainActivity main = MyTabTest.myTab();
        Jobs.tap(main.findViewById(R.id.tv_my_checkTheSituation));
        MyIncomeActivity income = Jobs.next(main, MyIncomeActivity.class);
        for (String shown : new String[]{"1888.00", "320.50", "299.90", "66.60", "12.30", "456.70"}) {
            assertTrue(shown, Jobs.shows(income, shown));
        }

        Jobs.tap(Jobs.find(income.getWindow().getDecorView(), "今日"));
        IncomeDetailActivity detail = Jobs.next(income, IncomeDetailActivity.class);
        Date today = new Date();
        assertSent(new SimpleDateFormat("yyyy-MM-dd").format(today), "day");
        assertTrue(Jobs.shows(detail, new SimpleDateFormat("yyyy年MM月dd日").format(today)));
        for (String shown : new String[]{"18.80", "3", "淘宝自购", "￥ 5.50", "京东自购", "￥ 3.30"}) {
            assertTrue(shown, Jobs.shows(detail, shown));
        }
        Jobs.tap(((TabLayout) detail.findViewById(R.id.tabs_incomeDetails)).getTabAt(1).view);
        assertTrue(Jobs.shows(detail, "粉丝订单"));
        assertFalse(Jobs.shows(detail, "淘宝自购"));

        jobs.reply("/account/incomedesc", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"total_per_amount\":\"0.00\",\"total_order_count\":\"0\",\"my\":[],\"team\":[]}}");
        Jobs.tap(Jobs.find(detail.getWindow().getDecorView(), "选择日期"));
        View year = detail.findViewById(R.id.year);
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, detail.getResources().getDisplayMetrics()) * 2.5f;
        touch(year, year.getHeight() / 2f - row);
        Jobs.tap(detail.findViewById(R.id.timePicker_sure));
        Calendar picked = Calendar.getInstance();
        picked.add(Calendar.YEAR, -1);
        assertSent(new SimpleDateFormat("yyyy-MM-dd").format(picked.getTime()), "day");
        assertTrue(Jobs.shows(detail, new SimpleDateFormat("yyyy年MM月dd日").format(picked.getTime())));
        assertTrue(detail.findViewById(R.id.in_incomeDetails_noData).isShown());

        View month = Jobs.find(income.getWindow().getDecorView(), "本月");
        month.requestRectangleOnScreen(new Rect(0, 0, month.getWidth(), month.getHeight()), true);
        StartApp.settle();
        Jobs.tap(month);
        Jobs.next(income, IncomeDetailActivity.class);
        assertSent(new SimpleDateFormat("yyyy-MM").format(today), "month");
    }

    private static void assertSent(String date, String dateType) {
        BackendStandIn.Request sent = Jobs.last("/account/incomedesc");
        assertEquals(date, sent.params.get("date"));
        assertEquals(dateType, sent.params.get("date_type"));
    }

    /**
     * A finger's tap on view at height y of it. Robolectric draws no frames by itself, and a wheel
     * turns as it is drawn: the screen is drawn here as the device would draw it.
     */
    private static void touch(View view, float y) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        float x = at[0] + view.getWidth() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, at[1] + y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, at[1] + y, 0));
        Canvas screen = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            root.draw(screen);
        }
    }
}
