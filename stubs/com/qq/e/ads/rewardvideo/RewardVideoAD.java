// Stand-in for the GDT ad SDK (not rebuilt): reports load, show and completion.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Stand-in for the GDT reward video ad, which is not rebuilt here: no ad is fetched or played.
 * loadAD reports a loaded, cached ad (valid for 30 minutes); showAD reports it shown, exposed,
 * rewarded, completed and closed. The events arrive on the main thread, as the app expects.
 */
public class RewardVideoAD {
    private static final long VALID_MILLIS = 30 * 60 * 1000;

    private final RewardVideoADListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mHasShown;
    private long mExpireTimestamp;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        // context, posId and volumeOn are ignored; GDT uses posId for the ad slot and volumeOn for
        // sound.
        mListener = listener;
    }

    public void loadAD() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mHasShown = false;
                mExpireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
                mListener.onADLoad();
                mListener.onVideoCached();
            }
        });
    }

    public void showAD() {
        mHasShown = true;
        // All five events fire in one post with no video, whereas GDT spreads them over playback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADShow();
                mListener.onADExpose();
                mListener.onReward();
                mListener.onVideoComplete();
                mListener.onADClose();
            }
        });
    }

    public boolean hasShown() {
        return mHasShown;
    }

    /** elapsedRealtime after which the loaded ad may no longer be shown. */
    public long getExpireTimestamp() {
        return mExpireTimestamp;
    }
}
