// Stand-in for the GDT ad SDK (not rebuilt): reports load, show and completion.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

/** Stand-in (GDT ads SDK not rebuilt): the events of a reward video ad. */
public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError adError);
}
