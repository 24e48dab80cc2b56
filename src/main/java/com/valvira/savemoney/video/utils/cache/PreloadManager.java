/*
 * Process-wide registry of the URLs the video pager asks to preload, keyed by URL with the page
 * position as value. Adding a URL again only updates its position and keeps its first insertion
 * place. Removal works by URL or all at once. The pause and resume calls take no action, and
 * getPlayUrl returns the URL it is given, so playback always uses the raw address.
 */
package com.valvira.savemoney.video.utils.cache;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain stand-in for the video preloader: no video cache library is served here, so videos play
 * straight from their URL. It keeps the list of videos the pager has asked to preload (url and
 * page position); nothing is downloaded ahead, so pausing and resuming have nothing to do.
 */
public class PreloadManager {

    private static PreloadManager sPreloadManager;

    // url -> page position, in the order the pages were added
    private final Map<String, Integer> mPreloadTasks = new LinkedHashMap<>();

    private PreloadManager(Context context) {
    }

    public static PreloadManager getInstance(Context context) {
        // Double-checked so the lock is taken only until the first instance exists; the
        // constructor receives the application context, not the caller's.
        if (sPreloadManager == null) {
            synchronized (PreloadManager.class) {
                if (sPreloadManager == null) {
                    sPreloadManager = new PreloadManager(context.getApplicationContext());
                }
            }
        }
        return sPreloadManager;
    }

    /**
     * 开始预加载
     */
    public void addPreloadTask(String rawUrl, int position) {
        // Null or empty URLs are ignored, so the map never holds such a key.
        if (rawUrl == null || rawUrl.isEmpty()) return;
        mPreloadTasks.put(rawUrl, position);
    }

    /**
     * 通过原始地址取消预加载
     */
    public void removePreloadTask(String rawUrl) {
        mPreloadTasks.remove(rawUrl);
    }

    /**
     * 取消所有的预加载
     */
    public void removeAllPreloadTask() {
        mPreloadTasks.clear();
    }

    /**
     * 滑动时暂停预加载
     */
    public void pausePreload(int position, boolean isReverseScroll) {
    }

    /**
     * 停止滑动后恢复预加载
     */
    public void resumePreload(int position, boolean isReverseScroll) {
    }

    /**
     * 获取播放地址：没有本地缓存，始终是原始地址
     */
    public String getPlayUrl(String rawUrl) {
        return rawUrl;
    }
}
