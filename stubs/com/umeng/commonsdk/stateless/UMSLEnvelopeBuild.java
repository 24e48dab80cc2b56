// Stand-in for the Umeng SDK (not rebuilt).
package com.umeng.commonsdk.stateless;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Stand-in for the Umeng SDK class whose static mContext the app reads (the SDK is not rebuilt
 * here): mContext is the running Application.
 */
public class UMSLEnvelopeBuild {
    public static Context mContext = currentApplication();

    @SuppressLint("PrivateApi")
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
