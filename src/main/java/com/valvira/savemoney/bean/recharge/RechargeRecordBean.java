/*
 * Carries one line of the recharge history as plain strings, and a reply holds a list of these, as
 * the BaseBean argument shows. Nothing is parsed or checked here, so created_at, order_sn and
 * status stay exactly as set.
 */
package com.valvira.savemoney.bean.recharge;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * One recharge record.
 */
public class RechargeRecordBean extends BaseBean<List<RechargeRecordBean>> {
    private String title;
    private String account;
    private String created_at;
    private String order_sn;
    /**
     * The price is kept as text, so it is never parsed, rounded or reformatted in this class.
     */
    private String price;
    private String status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
