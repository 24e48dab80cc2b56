package com.alibaba.baichuan.android.trade.model;

/** Stand-in (Alibc trade SDK not rebuilt): open a page in the Taobao client. */
public enum OpenType {
    Native
}
