/*
 * Holds one income entry as three plain strings (an amount, a date and a title), each set and read
 * through its own accessor pair with no parsing or checks, so an unset value reads back as null.
 */
package com.valvira.savemoney.bean.withdrawal;

/**
 * 项目描述： 推广收益列表
 */
public class IncomeListBean {

    private String pre_amount;
    private String pre_date;
    private String title;

    public String getPre_amount() {
        return pre_amount;
    }

    public void setPre_amount(String pre_amount) {
        this.pre_amount = pre_amount;
    }

    public String getPre_date() {
        return pre_date;
    }

    public void setPre_date(String pre_date) {
        this.pre_date = pre_date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
