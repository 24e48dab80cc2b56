// Stand-in for the Alibc Baichuan trade and login service (not rebuilt): records requests, answers through the callbacks.
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

/** Stand-in (Alibc trade SDK not rebuilt): the answer to an open request. */
public interface AlibcTradeCallback {
    /**
     * AlibcTrade here never calls this, and it answers only through onFailure.
     */
    void onTradeSuccess(AlibcTradeResult tradeResult);

    void onFailure(int code, String msg);
}
