/*
 * Holds a flat set of sixteen income and order figures for one user, all stored as String and
 * exposed through one getter and setter pair each, with no logic linking them. Nothing here
 * derives one field from another, so, for example, month_pre_amount is not recomputed when
 * today_pre_amount changes; whoever fills the bean supplies each value. The class passes itself as
 * BaseBean's type argument.
 */
package com.valvira.savemoney.bean.income;

import com.valvira.savemoney.bean.BaseBean;

/**
 * 我的收益bean
 */

public class MyIncomeBean extends BaseBean<MyIncomeBean> {
    /**总预估收益*/
    private String total_income;
    /**
     * The only field without a description above it; like the rest it is a plain string that stays
     * null until setMonth_success_amount is called.
     */
    private String month_success_amount;
    /**上月成功预估收益*/
    private String last_success_pre_amount;
    /**预估收益*/
    private String pre_amount;
    /**今天预估收益*/
    private String today_pre_amount;
    /**今天付款订单数*/
    private String today_pay_order_count;
    /**今天自购笔数*/
    private String today_pay_order_count_self;
    /**自购预估收益*/
    private String my_order_pre_amount_self;
    /**团队今日预估收益*/
    private String team_today_pre_amount;
    /**团队今日成交订单数*/
    private String team_today_order_count;
    /**本月预估收益*/
    private String month_pre_amount;
    /**本月付款订单数*/
    private String month_pay_order_count;
    /**当月本人付款的订单预估收益*/
    private String month_order_pre_amount_self;
    /**本月今天自购笔数*/
    private String month_today_pay_order_count_self;
    /**本月团队今日预估收益金额*/
    private String month_team_today_pre_amount;
    /**本月团队今日成交订单数*/
    private String month_team_today_order_count;

    /**
     * Returns the stored text exactly; an empty or non-numeric string passes through, so display
     * or arithmetic code must handle it.
     */
    public String getTotal_income() {
        return total_income;
    }

    public void setTotal_income(String total_income) {
        this.total_income = total_income;
    }

    public String getMonth_success_amount() {
        return month_success_amount;
    }

    public void setMonth_success_amount(String month_success_amount) {
        this.month_success_amount = month_success_amount;
    }

    public String getLast_success_pre_amount() {
        return last_success_pre_amount;
    }

    public void setLast_success_pre_amount(String last_success_pre_amount) {
        this.last_success_pre_amount = last_success_pre_amount;
    }

    public String getPre_amount() {
        return pre_amount;
    }

    public void setPre_amount(String pre_amount) {
        this.pre_amount = pre_amount;
    }

    /**
     * Adding two amounts such as "1.5" and "2" with + yields "1.52", not 3.5, because both are
     * String; convert them first.
     */
    public String getToday_pre_amount() {
        return today_pre_amount;
    }

    public void setToday_pre_amount(String today_pre_amount) {
        this.today_pre_amount = today_pre_amount;
    }

    public String getToday_pay_order_count() {
        return today_pay_order_count;
    }

    public void setToday_pay_order_count(String today_pay_order_count) {
        this.today_pay_order_count = today_pay_order_count;
    }

    /**
     * Counts are strings too, so comparing two of them with compareTo orders "9" after "10"; parse
     * to a number before comparing.
     */
    public String getToday_pay_order_count_self() {
        return today_pay_order_count_self;
    }

    public void setToday_pay_order_count_self(String today_pay_order_count_self) {
        this.today_pay_order_count_self = today_pay_order_count_self;
    }

    public String getMy_order_pre_amount_self() {
        return my_order_pre_amount_self;
    }

    public void setMy_order_pre_amount_self(String my_order_pre_amount_self) {
        this.my_order_pre_amount_self = my_order_pre_amount_self;
    }

    public String getTeam_today_pre_amount() {
        return team_today_pre_amount;
    }

    public void setTeam_today_pre_amount(String team_today_pre_amount) {
        this.team_today_pre_amount = team_today_pre_amount;
    }

    public String getTeam_today_order_count() {
        return team_today_order_count;
    }

    public void setTeam_today_order_count(String team_today_order_count) {
        this.team_today_order_count = team_today_order_count;
    }

    /**
     * The month, month_today and month_team_today fields are stored independently of the today
     * fields; setting one never updates another.
     */
    public String getMonth_pre_amount() {
        return month_pre_amount;
    }

    public void setMonth_pre_amount(String month_pre_amount) {
        this.month_pre_amount = month_pre_amount;
    }

    public String getMonth_pay_order_count() {
        return month_pay_order_count;
    }

    public void setMonth_pay_order_count(String month_pay_order_count) {
        this.month_pay_order_count = month_pay_order_count;
    }

    public String getMonth_order_pre_amount_self() {
        return month_order_pre_amount_self;
    }

    public void setMonth_order_pre_amount_self(String month_order_pre_amount_self) {
        this.month_order_pre_amount_self = month_order_pre_amount_self;
    }

    public String getMonth_today_pay_order_count_self() {
        return month_today_pay_order_count_self;
    }

    public void setMonth_today_pay_order_count_self(String month_today_pay_order_count_self) {
        this.month_today_pay_order_count_self = month_today_pay_order_count_self;
    }

    public String getMonth_team_today_pre_amount() {
        return month_team_today_pre_amount;
    }

    public void setMonth_team_today_pre_amount(String month_team_today_pre_amount) {
        this.month_team_today_pre_amount = month_team_today_pre_amount;
    }

    public String getMonth_team_today_order_count() {
        return month_team_today_order_count;
    }

    /**
     * Last setter; it replaces the previous value outright, and passing null clears it.
     */
    public void setMonth_team_today_order_count(String month_team_today_order_count) {
        this.month_team_today_order_count = month_team_today_order_count;
    }
}
