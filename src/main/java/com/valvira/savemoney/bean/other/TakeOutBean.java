/*
 * Holds four values as plain fields with matching getters and setters and no checks, extending
 * BaseBean parameterized with its own type.
 */
package com.valvira.savemoney.bean.other;

import com.valvira.savemoney.bean.BaseBean;

public class TakeOutBean extends BaseBean<TakeOutBean> {

    /**
     * An int rather than a boolean, so callers decide which values count as set; it reads 0 until
     * a setter stores something else.
     */
    private int need_bind_tb;
    private String click_url;
    private String wx_qrcode_url;
    private String ambush;

    public int getNeed_bind_tb() {
        return need_bind_tb;
    }

    public void setNeed_bind_tb(int need_bind_tb) {
        this.need_bind_tb = need_bind_tb;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public String getWx_qrcode_url() {
        return wx_qrcode_url;
    }

    public void setWx_qrcode_url(String wx_qrcode_url) {
        this.wx_qrcode_url = wx_qrcode_url;
    }

    public String getAmbush() {
        return ambush;
    }

    public void setAmbush(String ambush) {
        this.ambush = ambush;
    }
}
