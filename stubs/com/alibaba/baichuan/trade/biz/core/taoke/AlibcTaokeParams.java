// Stand-in for the Alibc Baichuan trade and login service (not rebuilt): records requests, answers through the callbacks.
package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.Map;

/** Stand-in (Alibc trade SDK not rebuilt): the affiliate ids sent with an open request. */
public class AlibcTaokeParams {
    public String pid;
    public String unionId;
    public String subPid;
    public String adzoneid;
    public Map<String, String> extraParams;

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
        this.pid = pid;
        this.unionId = unionId;
        this.subPid = subPid;
    }
}
