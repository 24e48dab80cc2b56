/*
 * Adds nothing to VodControlView; with only a Context constructor it can be created in code but
 * not inflated from XML.
 */
package com.valvira.savemoney.view.video;

import android.content.Context;

import androidx.annotation.NonNull;

import xyz.doikki.videocontroller.component.VodControlView;

/**
 * 点播底部控制栏（播放/暂停、进度、时间、全屏），用于课程视频
 */
public class CustomVodControlView extends VodControlView {

    public CustomVodControlView(@NonNull Context context) {
        super(context);
    }
}
