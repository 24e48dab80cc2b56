/*
 * Opens the search page from the home search box and checks its hot words, keyword suggestions and
 * recommendations. It then makes three searches, by suggestion, by hot word and by button, and
 * each starts SearchResultsPageActivity with its keywords and the platform tab as source. Every
 * search is appended to the keyword history kept through SharedPreferencesUtil, which the clear
 * button empties.
 */
package com.valvira.savemoney.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.tools.sharedpreferences.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search page from the home search box. */
@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {
    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void searchPageOffersHotWordsSuggestionsAndRecommendationsAndKeepsEverySearchInHistory() throws Exception {
        // Replies for the three requests the page makes: hot words, suggestions for the typed text
        // and the recommended goods.
        app.reply("/account/hot_keylist", "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"key\":\"连衣裙\"},{\"key\":\"防晒霜\"}]}");
        app.reply("/goods/search_lenovo", "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"kw\":\"蓝牙耳机\",\"total\":\"12\"},{\"kw\":\"头戴耳机\",\"total\":\"3\"}]}");
        app.reply("/goods/option_recommend", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"list\":["
                + AppDriver.goods("71", "推荐保温杯", 1) + "," + AppDriver.goods("72", "推荐雨伞", 2) + "]}}");
        MainActivity main = StartApp.launch();
        AppDriver.tap(main.findViewById(R.id.edt_homePage_search));
        SearchPageActivity page = AppDriver.next(main, SearchPageActivity.class);
        View hot = page.findViewById(R.id.rv_search_hot);
        assertNotNull(AppDriver.find(hot, "连衣裙"));
        assertNotNull(AppDriver.find(hot, "防晒霜"));
        assertNotNull(AppDriver.find(page.findViewById(R.id.rv_goodsDetails_recommended), "推荐雨伞"));
        // The first platform tab is selected on opening, so source 1 is sent.
        assertEquals("1", AppDriver.last("/goods/option_recommend").params.get("source"));

        // With an empty box the button only toasts and starts nothing.
        AppDriver.tap(page.findViewById(R.id.tv_btn_search));
        assertEquals("请输入搜索关键词！", AppDriver.toast());
        assertNull(shadowOf(page).getNextStartedActivity());

        EditText box = page.findViewById(R.id.et_search_keyword);
        // Typing alone sends the suggestion request with the box text; settle lets its reply fill
        // the suggestion list before it is tapped.
        box.setText("耳机");
        StartApp.settle();
        assertEquals("耳机", AppDriver.last("/goods/search_lenovo").params.get("keyword"));
        AppDriver.tap(AppDriver.find(page.findViewById(R.id.rv_search_lenovoList), "蓝牙耳机"));
        assertResults(page, "蓝牙耳机", 1);

        AppDriver.tap(AppDriver.find(hot, "连衣裙"));
        assertResults(page, "连衣裙", 1);

        // Changing to the second tab reloads the recommendations with source 2, and the later
        // search carries source 2 as well.
        AppDriver.tap(((TabLayout) page.findViewById(R.id.tabs_searcha_page)).getTabAt(1).view);
        assertEquals("2", AppDriver.last("/goods/option_recommend").params.get("source"));
        box.setText("防晒");
        StartApp.settle();
        AppDriver.tap(page.findViewById(R.id.tv_btn_search));
        assertResults(page, "防晒", 2);

        // History is one string with each keyword prefixed by @, in search order, whether the
        // keyword came from a suggestion, a hot word or the button.
        assertEquals("@蓝牙耳机@连衣裙@防晒", SharedPreferencesUtil.getKeywords(page));
        RecyclerView history = page.findViewById(R.id.rv_search_historical);
        assertNotNull(AppDriver.find(history, "蓝牙耳机"));
        assertNotNull(AppDriver.find(history, "防晒"));
        // Clearing empties both the stored string and the history list's adapter.
        AppDriver.tap(page, "清空");
        assertEquals("", SharedPreferencesUtil.getKeywords(page));
        assertEquals(0, history.getAdapter().getItemCount());
    }

    /**
     * Reads and removes the next started intent; getIntExtra defaults to 0, so a missing source
     * extra never matches the expected 1 or 2.
     */
    private static void assertResults(SearchPageActivity page, String keywords, int source) {
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchResultsPageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(keywords, intent.getStringExtra("keywords"));
        assertEquals(source, intent.getIntExtra("source", 0));
    }
}
