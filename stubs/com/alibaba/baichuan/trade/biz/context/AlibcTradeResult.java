package com.alibaba.baichuan.trade.biz.context;

/** Stand-in (Alibc trade SDK not rebuilt): the result of an opened trade page; never made here. */
public class AlibcTradeResult {
}
