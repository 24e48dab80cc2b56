package com.alibaba.baichuan.android.trade.model;

/** Stand-in (Alibc trade SDK not rebuilt): how a Taobao page is to be shown. */
public class AlibcShowParams {
    private OpenType openType;
    private String clientType;
    private String backUrl;

    public OpenType getOpenType() {
        return openType;
    }

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }
}
