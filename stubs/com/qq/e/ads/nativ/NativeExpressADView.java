// Stand-in for the GDT ad SDK (not rebuilt): reports load, show and completion.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in (GDT ads SDK not rebuilt): a native express ad view, which shows no ad here. */
public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    /** Releases the ad: removes what the view holds. */
    public void destroy() {
        removeAllViews();
    }
}
