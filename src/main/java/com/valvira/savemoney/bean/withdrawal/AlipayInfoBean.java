/*
 * Holds the bound Alipay account as three strings: alipay, real_name and id_card. The class is its
 * own payload type. Each field stays null until set, so a missing value reads as null rather than
 * as an empty string.
 */
package com.valvira.savemoney.bean.withdrawal;

import com.valvira.savemoney.bean.BaseBean;

/**
 * The bound Alipay account.
 */
public class AlipayInfoBean extends BaseBean<AlipayInfoBean> {
    private String alipay;
    private String real_name;
    private String id_card;

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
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
}
