/*
 * Drives the privilege page and the VIP interests page from the My tab, with canned JSON replies
 * registered on the AppDriver rule before each tap that sends a request. privilege(allOK) and
 * vipInterests(alter) build those replies, and only their flags change between calls. The first
 * test checks the upgrade progress and which applies reach the server, then follows the link to
 * the VIP page. The second test checks the upgrade popup that the VIP page shows on open. A later
 * reply() for the same path is what the next request of that path receives, so the test switches
 * outcomes part way through.
 */
package com.valvira.savemoney.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The partner privilege page (upgrade progress, apply) and the VIP interests page, from the My tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PrivilegeTest {
    /**
     * JUnit builds a new test instance for each test, so each test starts with its own driver and
     * its own stubbed replies.
     */
    @Rule
    public AppDriver app = new AppDriver();

    /**
     * Only allOK changes. The team condition (val 10, contrast_val 5) renders as "5人/目标10人". The
     * order condition (val 3000, contrast_val 1200.5) drives a progress bar. next_level 3 and
     * next_level_rate 12 fill the header line.
     */
    static String privilege(boolean allOK) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"orderVal\":\"100\",\"next_level_rate\":\"12\",\"partner_level\":0,"
                + "\"next_partner_level\":1,\"next_level\":3,\"contrast\":{\"c_commission_rate\":\"0\",\"commission_rate\":\"20\","
                + "\"allOK\":" + allOK + ",\"condition\":{\"team\":{\"char\":\"~\",\"val\":\"10\",\"key\":\"group\",\"contrast_val\":\"5\","
                + "\"contrast_ok\":false},\"order\":{\"char\":\"~\",\"val\":\"3000\",\"key\":\"order\",\"contrast_val\":\"1200.5\",\"contrast_ok\":false}}}}}";
    }

    /**
     * alter is sent as vip_need_alter, which the second test shows triggers the upgrade popup.
     * c_growth, growth_diff and next_level 4 fill the growth line. The four vip_settings entries
     * become four rows; for example, level 2 with achieve_val 300 and self_fee_rate 8 renders as
     * "VIP2（300）" and "8%".
     */
    static String vipInterests(int alter) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"vip_need_alter\":" + alter + ",\"partner_level\":0,\"c_level\":3,"
                + "\"growth_diff\":\"110.00\",\"c_growth\":\"10030.00\",\"next_level\":4,\"achieveValDesc\":\"每月达标可升级\","
                + "\"vip_settings\":[{\"self_fee_rate\":\"0\",\"team_fee_one_rate\":\"0\",\"team_fee_two_rate\":\"0\",\"level\":0},"
                + "{\"self_fee_rate\":\"5\",\"team_fee_one_rate\":\"1\",\"team_fee_two_rate\":\"0\",\"level\":1,\"achieve_val\":\"100\"},"
                + "{\"self_fee_rate\":\"8\",\"team_fee_one_rate\":\"3\",\"team_fee_two_rate\":\"1\",\"level\":2,\"achieve_val\":\"300\"},"
                + "{\"self_fee_rate\":\"10\",\"team_fee_one_rate\":\"5\",\"team_fee_two_rate\":\"3\",\"level\":3,\"achieve_val\":\"9999\"}]}}";
    }

    @Test
    public void privilegeShowsTheProgressAndAppliesOnlyWhenAllConditionsAreMet() throws Exception {
        app.reply("/user/privilege", privilege(true));
        app.replyOk("/user/upgrade_privilege");
        // alter 0 here, unlike the 1 in the next test where the popup is asserted.
        app.reply("/user/vip_interests", vipInterests(0));
        MainActivity main = AppDriver.myTab();
        AppDriver.tap(main.findViewById(R.id.img_my_applyVip));
        PrivilegeActivity page = AppDriver.next(main, PrivilegeActivity.class);

        assertEquals("示例用户", AppDriver.text(page.findViewById(R.id.rl_privilege), R.id.tv_privilege_userName));
        assertEquals("升级至VIP3立享额外 12% 返利", AppDriver.text(page.findViewById(R.id.rl_privilege), R.id.tv_privilege_upgradeVipInfo));
        RecyclerView progress = page.findViewById(R.id.rv_privilege_upgrade);
        // One row per entry under condition: team first, then order.
        assertEquals(2, progress.getChildCount());
        assertEquals("5人/目标10人", AppDriver.text(progress.getChildAt(0), R.id.tv_privilege_pb_des));
        ProgressBar order = progress.getChildAt(1).findViewById(R.id.pb_upgrade_pro);
        // The bar works in hundredths: 3000 gives a max of 300000, and 1200.5 gives a progress of
        // 120050, so the half unit survives in the integer bar.
        assertEquals(300000, order.getMax());
        assertEquals(120050, order.getProgress());
        RecyclerView next = page.findViewById(R.id.rv_privilege_nextPartnerLevel);
        assertEquals(4, next.getAdapter().getItemCount());
        assertTrue(AppDriver.shows(page, "额外收益上涨20%"));
        assertTrue(AppDriver.shows(page, "每月3888元"));

        // The page already loaded allOK true, so the first apply still posts upgrade_privilege.
        // Closing the success popup reloads the privilege data (the second request), which now
        // returns false. The next apply is then refused with a toast, and the upgrade count stays
        // at 1.
        app.reply("/user/privilege", privilege(false));
        AppDriver.tap(page.findViewById(R.id.tv_privilege_str_applyFor));
        assertEquals(1, AppDriver.sent("/user/upgrade_privilege").size());
        View pop = AppDriver.popup();
        assertNotNull(pop.findViewById(R.id.img_privilege_g));
        pop.findViewById(R.id.img_privilege_colse).performClick();
        assertEquals(2, AppDriver.sent("/user/privilege").size());
        AppDriver.tap(page.findViewById(R.id.tv_privilege_str_applyFor));
        assertEquals("您尚未达到升级条件", AppDriver.toast());
        assertEquals(1, AppDriver.sent("/user/upgrade_privilege").size());

        AppDriver.tap(page.findViewById(R.id.img_privilege_goUpgrade));
        VipInterestsActivity vip = AppDriver.next(page, VipInterestsActivity.class);
        assertEquals("10030.00", AppDriver.text(vip.findViewById(R.id.rl_vip), R.id.tv_vip_growthValue));
        assertEquals("距离vip4还差成长值110.00", AppDriver.text(vip.findViewById(R.id.rl_vip), R.id.tv_vip_distance));
        assertEquals("成为高级合伙人", AppDriver.text(vip.findViewById(R.id.rl_vip), R.id.tv_next_levelDes));
        RecyclerView levels = vip.findViewById(R.id.rv_vipDetails);
        assertEquals(4, levels.getChildCount());
        assertEquals("VIP2（300）", AppDriver.text(levels.getChildAt(2), R.id.tv_item_vip_0));
        assertEquals("8%", AppDriver.text(levels.getChildAt(2), R.id.tv_item_vip_1));
        // Opening the VIP page also requests its advert list, tagged with this symbol.
        assertEquals("hyqy", AppDriver.last("/account/advert_list").params.get("symbol"));
    }

    @Test
    public void theUpgradePopupShowsTheLevelReachedWithItsRates() throws Exception {
        // With alter 1 the popup appears as soon as the page opens. It shows c_level 3 and the
        // level-3 self_fee_rate of 10.
        app.reply("/user/vip_interests", vipInterests(1));
        MainActivity main = AppDriver.myTab();
        AppDriver.tap(main.findViewById(R.id.tv_my_vip_fl));
        VipInterestsActivity vip = AppDriver.next(main, VipInterestsActivity.class);
        View pop = AppDriver.popup();
        assertEquals("恭喜升级为VIP3", AppDriver.text(pop, R.id.tv_upgradeVipTo));
        assertEquals("10", AppDriver.text(pop, R.id.tv_pop_upgrade_0));
    }
}
