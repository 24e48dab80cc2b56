/*
 * Static-only holder: the private constructor blocks instances, and clearAllCache accepts a
 * context but touches no files, so calling it has no effect at any time.
 */
package com.valvira.savemoney.video.utils.cache;

import android.content.Context;

/**
 * Plain stand-in for the video caching proxy, which is not served here: videos stream straight
 * from their URL (see PreloadManager.getPlayUrl), so no video cache is ever written.
 */
public class ProxyVideoCacheManager {

    private ProxyVideoCacheManager() {
    }

    /**
     * 删除所有视频缓存：没有缓存，无事可做
     */
    public static void clearAllCache(Context context) {
    }
}
