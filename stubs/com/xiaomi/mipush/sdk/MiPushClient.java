/*
 * Stand-in for the MiPush client SDK (not served): push is not rebuilt. It only keeps, in memory,
 * whether the app registered and which aliases are set; nothing is sent anywhere.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class MiPushClient {
    private static String registeredAppId;
    private static final Set<String> aliases = new LinkedHashSet<>();

    /**
     * Only records appId and ignores appKey, unlike the real MiPushClient, which registers the
     * device with the push service.
     */
    public static synchronized void registerPush(Context context, String appId, String appKey) {
        registeredAppId = appId;
    }

    public static synchronized void setAlias(Context context, String alias, String category) {
        if (alias != null) aliases.add(alias);
    }

    public static synchronized void unsetAlias(Context context, String alias, String category) {
        aliases.remove(alias);
    }
}
