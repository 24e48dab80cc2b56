/*
 * Extends the player library's BaseVideoController with no layout and no network warning; the
 * constructors only pass their arguments to the base class.
 */
package com.valvira.savemoney.video.controller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * 模仿抖音的点播控制器
 */

public class TikTokController extends BaseVideoController {

    public TikTokController(@NonNull Context context) {
        super(context);
    }

    public TikTokController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TikTokController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // 0 names no layout resource, so the controller brings no views of its own.
        return 0;
    }

    @Override
    public boolean showNetWarning() {
        return false;
    }
}
