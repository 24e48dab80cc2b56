/*
 * Checks that the search keywords read as an empty string before anything is stored and read back
 * what was set. It also checks that clearKeywords empties only them, leaving the separately stored
 * life keywords.
 */
package com.valvira.savemoney.tools.sharedpreferences;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilTest {

    @Test
    public void searchKeywordsAreStoredReadBackAndCleared() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("", SharedPreferencesUtil.getKeywords(app));
        SharedPreferencesUtil.setKeywords(app, "耳机,手机");
        assertEquals("耳机,手机", SharedPreferencesUtil.getKeywords(app));
        SharedPreferencesUtil.setLifeKeywords(app, "火锅");
        // Life keywords are set before clearing so the test can show that clearKeywords leaves
        // them alone.
        SharedPreferencesUtil.clearKeywords(app);
        assertEquals("", SharedPreferencesUtil.getKeywords(app));
        assertEquals("火锅", SharedPreferencesUtil.getLifeKeywords(app));
    }
}
