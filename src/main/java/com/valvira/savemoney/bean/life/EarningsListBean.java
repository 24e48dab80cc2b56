/*
 * Holds one money amount and a remark, both as plain Strings with no parsing. The type argument
 * given to BaseBean is a list of this same class.
 */
package com.valvira.savemoney.bean.life;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * One line of the life-service earnings details.
 */
public class EarningsListBean extends BaseBean<List<EarningsListBean>> {
    private String money;
    private String remark;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
