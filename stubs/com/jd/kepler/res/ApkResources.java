// Stand-in for the JD Kepler SDK (not rebuilt).
package com.jd.kepler.res;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the JD Kepler SDK's strings (the SDK is not rebuilt here). */
public class ApkResources {
    private static final ApkResources INSTANCE = new ApkResources();
    private final Map<String, String> mStrings = new HashMap<>();

    private ApkResources() {
        mStrings.put("kepler_check_net", "网络连接失败，请检查网络");
    }

    public static ApkResources getSingleton() {
        return INSTANCE;
    }

    /** The text of the named string; the name itself for one it does not have. */
    public String getString(String name) {
        String text = mStrings.get(name);
        return text != null ? text : name;
    }
}
