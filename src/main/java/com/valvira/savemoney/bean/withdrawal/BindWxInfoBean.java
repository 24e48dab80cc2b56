/*
 * Holds the bound WeChat account, wx_openid and wx_nickname, along with real_name, id_card and
 * alipay. Those last three repeat AlipayInfoBean's fields, so one reply of this type carries both
 * accounts' details at once.
 */
package com.valvira.savemoney.bean.withdrawal;

import com.valvira.savemoney.bean.BaseBean;

/**
 * The bound WeChat account.
 */
public class BindWxInfoBean extends BaseBean<BindWxInfoBean> {
    /**
     * Kept exactly as set, because nothing here checks its format or emptiness.
     */
    private String wx_openid;
    private String wx_nickname;
    private String real_name;
    private String id_card;
    private String alipay;

    public String getWx_openid() {
        return wx_openid;
    }

    public void setWx_openid(String wx_openid) {
        this.wx_openid = wx_openid;
    }

    public String getWx_nickname() {
        return wx_nickname;
    }

    public void setWx_nickname(String wx_nickname) {
        this.wx_nickname = wx_nickname;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }
}
