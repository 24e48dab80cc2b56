/*
 * Holds two strings, wx and wx_qr, as its own BaseBean payload, with plain getters and setters.
 */
package com.valvira.savemoney.bean.mine;

import com.valvira.savemoney.bean.BaseBean;

public class TopWxBean extends BaseBean<TopWxBean> {

    private String wx;
    private String wx_qr;

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getWx_qr() {
        return wx_qr;
    }

    public void setWx_qr(String wx_qr) {
        this.wx_qr = wx_qr;
    }
}
