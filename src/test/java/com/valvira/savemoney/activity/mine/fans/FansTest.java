/*
 * Exercises the fans screens from the My tab against canned team_list replies. The counts page
 * shows totals from team_list35 and an explanatory popup. The details page holds a pager of
 * fragments, reached through page(), each loading /account/team_list with sort, tab and page
 * parameters. The same endpoint serves the phone search. fans(from, count) builds a page of rows
 * numbered from a given index, so each reply shows which request produced the rows on screen.
 */
package com.valvira.savemoney.activity.mine.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** The fans counts, the fans list (tabs, sort, filter, paging) and the search by phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class FansTest {
    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void countsListSortFilterPagingAndSearch() throws Exception {
        // Counts fixture. The asserted texts come from direct c_active 5, direct c_order 7,
        // indirect c 116 and indirect c_loss 11; total_count gives 128.
        app.reply("/account/team_list35", "{\"code\":0,\"data\":{\"total_count\":\"128\","
                + "\"direct\":{\"c\":\"12\",\"c_valid\":\"10\",\"c_today_new\":\"3\",\"c_active\":\"5\",\"c_order_today_first\":\"1\",\"c_order_today_order\":\"2\",\"c_order\":\"7\",\"c_loss\":\"4\"},"
                + "\"indirect\":{\"c\":\"116\",\"c_valid\":\"90\",\"c_today_new\":\"8\",\"c_active\":\"20\",\"c_order_today_first\":\"6\",\"c_order_today_order\":\"9\",\"c_order\":\"40\",\"c_loss\":\"11\"}}}");
        // The first page holds fans 0 to 9.
        app.reply("/account/team_list", fans(0, 10));
        MainActivity main = AppDriver.myTab();
        FansActivity counts = AppDriver.open(main, main.findViewById(R.id.tv_my_vipDetails_0), FansActivity.class);
        View screen = counts.getWindow().getDecorView();
        assertEquals("128", AppDriver.text(screen, R.id.tv_fans_totleNumber));
        assertEquals("5人|7人|116人|11人", AppDriver.text(screen, R.id.tv_fans0_jrhy) + "|" + AppDriver.text(screen, R.id.tv_fans0_lsyxd)
                + "|" + AppDriver.text(screen, R.id.tv_fans1_zyfs) + "|" + AppDriver.text(screen, R.id.tv_fans1_lsyh));
        // item5 of the second group opens a popup explaining the recommended lost-user count.
        AppDriver.tap(counts.findViewById(R.id.ll_fans1_item5));
        View pop = AppDriver.popup();
        assertEquals("流失用户（推荐）", ((TextView) pop.findViewById(R.id.tv_pop_fansIns_title)).getText().toString());
        AppDriver.tap(pop);

        AppDriver.tap(counts.findViewById(R.id.tv_fans_detail));
        FansDetailsActivity details = AppDriver.next(counts, FansDetailsActivity.class);
        View page0 = page(details, 0);
        // Each row shows the nickname and, in full-width brackets, the phone number.
        assertTrue(AppDriver.find(page0, "粉丝00") != null && AppDriver.find(page0, "（13800000001）") != null);
        Map<String, String> sent = AppDriver.last("/account/team_list").params;
        // The default load sorts by register_time, descending, page 1.
        assertEquals("register_time|desc|1", sent.get("order_type") + "|" + sent.get("order_val") + "|" + sent.get("page"));
        // Swiping up past the end asks for page 2. fans(10, 2) returns fans 10 and 11, which are
        // appended after the first ten.
        app.reply("/account/team_list", fans(10, 2));
        AppDriver.swipe(page0.findViewById(R.id.rv_fans), 0.5f, 0.8f, 0.5f, 0.2f);
        assertEquals("2", AppDriver.last("/account/team_list").params.get("page"));
        ((RecyclerView) page0.findViewById(R.id.rv_fans)).scrollToPosition(11);
        StartApp.settle();
        assertTrue(AppDriver.find(page0, "粉丝11") != null);

        // Choosing the login-time sort resets to page 1 on tab type 0, descending. A second tap
        // flips the order to asc.
        AppDriver.tap(AppDriver.find(page0, "登录时间"));
        sent = AppDriver.last("/account/team_list").params;
        assertEquals("login_time|desc|1|0", sent.get("order_type") + "|" + sent.get("order_val") + "|" + sent.get("page") + "|" + sent.get("type"));
        AppDriver.tap(AppDriver.find(page0, "登录时间"));
        assertEquals("asc", AppDriver.last("/account/team_list").params.get("order_val"));

        AppDriver.tap(details.findViewById(R.id.tv_fansDetail_sort));
        View filter = AppDriver.popup();
        // Taps several filter radio buttons and then confirm. The confirm switches the pager to
        // tab 2 and sends a filtered request with type 2, screen valid, last_a_date day30, zyCount
        // 49 and page 1.
        for (int id : new int[]{R.id.rb_sort_0_2, R.id.rb_sort_1_1, R.id.rb_sort_2_1, R.id.rb_sort_2_2, R.id.rb_sort_4_0, R.id.tv_searchSort_confirm}) {
            AppDriver.tap(filter.findViewById(id));
        }
        assertEquals(2, ((com.google.android.material.tabs.TabLayout) details.findViewById(R.id.tabs_fans)).getSelectedTabPosition());
        // the new page's own first load and the filtered one go out together, in either order
        assertTrue(AppDriver.sent("/account/team_list").stream().anyMatch(r -> "2|valid|day30|49|1".equals(r.params.get("type")
                + "|" + r.params.get("screen") + "|" + r.params.get("last_a_date") + "|" + r.params.get("zyCount") + "|" + r.params.get("page"))));

        AppDriver.tap(details.findViewById(R.id.tv_fansDetail_search));
        FansSearchActivity search = AppDriver.next(details, FansSearchActivity.class);
        EditText phone = search.findViewById(R.id.edt_fansSearch);
        // 7 digits are rejected with a toast, and the field's hint is checked alongside it.
        phone.setText("1380000");
        phone.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入有效的手机号！|请输入手机号", AppDriver.toast() + "|" + phone.getHint());
        // fans(20, 2) yields fans 20 and 21, whose phone number matches the searched one.
        app.reply("/account/team_list", fans(20, 2));
        phone.setText("13800000021");
        phone.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartApp.settle();
        assertEquals("13800000021", AppDriver.last("/account/team_list").params.get("keyword"));
        assertTrue(AppDriver.shows(search, "粉丝21") && AppDriver.shows(search, "（13800000021）"));
    }

    /**
     * Builds count rows starting at index from; commas go only between rows. Nickname and phone
     * end in the index as two digits, so i = 21 gives 粉丝21 and 13800000021. The register day is i
     * % 28 + 1, which keeps it between 1 and 28, and today_amount is "1." followed by i.
     */
    private static String fans(int from, int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            rows.append(i > from ? "," : "").append(String.format("{\"id\":\"%d\",\"avatar\":\"\",\"nickname\":\"粉丝%02d\",\"phone\":\"138000000%02d\","
                    + "\"register_time\":\"2024-05-%02d\",\"today_amount\":\"1.%d\",\"month_amount\":\"9\",\"today_invite_count\":\"0\",\"month_invite_count\":\"1\"}", i, i, i, i % 28 + 1, i));
        }
        return "{\"code\":0,\"data\":{\"lists\":[" + rows + "]}}";
    }

    /**
     * FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". The lookup
     * fails with a null fragment if that position has not been created yet.
     */
    private static View page(FansDetailsActivity details, int pos) {
        return details.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vip_fans + ":" + pos).getView();
    }
}
