// Replacement for the BGA photo picker (not served), written from the app's calls.
package cn.bingoogolapple.photopicker.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

/**
 * Replacement for the photo picker's utility: shows a short toast with a string resource.
 */
public class BGAPhotoPickerUtil {

    public static void show(int resId) {
        Context app = app();
        Toast.makeText(app, app.getString(resId), Toast.LENGTH_SHORT).show();
    }

    /** The running Application, for callers that hand over no Context. */
    @SuppressLint("PrivateApi")
    static Context app() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
