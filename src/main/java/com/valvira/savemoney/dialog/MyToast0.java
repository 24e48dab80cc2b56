/*
 * Keeps one static Toast. Each call cancels the previous toast, inflates toastlayout with the
 * fixed image and the message, and shows a new short toast in the centre of the screen.
 */
package com.valvira.savemoney.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvira.savemoney.R;

/**
 * A warning toast in MyToast's look (toastlayout) that keeps its own single toast, for messages
 * shown with the application context.
 */
public class MyToast0 {

    private static Toast mToast;

    public static void showWarningToast(Context context, CharSequence msg) {
        // Cancelling first stops toasts from queuing up behind one another when calls come
        // quickly.
        if (mToast != null) {
            mToast.cancel();
        }
        View layout = LayoutInflater.from(context).inflate(R.layout.toastlayout, null);
        ((ImageView) layout.findViewById(R.id.toast_img)).setImageResource(R.mipmap.fdfds);
        ((TextView) layout.findViewById(R.id.toast_text)).setText(msg);
        mToast = new Toast(context);
        mToast.setView(layout);
        // The toast is centred, then shifted 70 px down by the y offset.
        mToast.setGravity(Gravity.CENTER, 0, 70);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }
}
