package com.alibaba.baichuan.android.trade.page;

/** Stand-in (Alibc trade SDK not rebuilt): a Taobao shop, by its id. */
public class AlibcShopPage {
    public final String shopId;

    public AlibcShopPage(String shopId) {
        this.shopId = shopId;
    }
}
