/*
 * Holds a numeric status and a money amount kept as text. When never set, status reads as 0 and
 * money as null.
 */
package com.valvira.savemoney.bean.home;

import com.valvira.savemoney.bean.BaseBean;

/**
 * The new-user red packet: whether it can be taken and its amount.
 */
public class RedPackageBean extends BaseBean<RedPackageBean> {
    private int status;
    private String money;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
