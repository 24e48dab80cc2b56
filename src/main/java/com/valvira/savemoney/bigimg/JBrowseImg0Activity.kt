/*
 * Adds a second activity class over the same image browser. start passes JBrowseImg0Activity as
 * the class, so the parent's start fills the same extras and opens this one.
 */
package com.valvira.savemoney.bigimg

import android.app.Activity
import android.graphics.Rect

/**
 * 精美大图的第二个入口（商品分享选图时打开），浏览方式与 JBrowseImgActivity 相同
 */
class JBrowseImg0Activity : JBrowseImgActivity() {

    companion object {
        fun start(mActivity: Activity, imgUrls: ArrayList<String>, position: Int, list: ArrayList<Rect>) {
            JBrowseImgActivity.start(mActivity, JBrowseImg0Activity::class.java, imgUrls, position, list)
        }
    }
}
