/*
 * Income summary with five values: balance, total income, and amounts for today, this month and
 * last month. All five are Strings. The sample mixes integer and decimal text such as 0, 4147 and
 * 318.18, so the values render without number formatting but must be parsed before they are
 * compared or summed.
 */
package com.valvira.savemoney.bean.mine;

import com.valvira.savemoney.bean.BaseBean;

public class PerIncomeBean extends BaseBean<PerIncomeBean> {

    /**
     * balance : 0
     * total_income : 4147
     * today_pre_amount : 318.18
     * month_pre_amount : 29.09
     * last_month_pre_amount : 1.35
     */

    private String balance;
    /**
     * In the sample, today's amount (318.18) is larger than the month's (29.09). The class
     * enforces no ordering among these fields, so display code should not assume one.
     */
    private String total_income;
    private String today_pre_amount;
    private String month_pre_amount;
    private String last_month_pre_amount;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getTotal_income() {
        return total_income;
    }

    public void setTotal_income(String total_income) {
        this.total_income = total_income;
    }

    public String getToday_pre_amount() {
        return today_pre_amount;
    }

    public void setToday_pre_amount(String today_pre_amount) {
        this.today_pre_amount = today_pre_amount;
    }

    public String getMonth_pre_amount() {
        return month_pre_amount;
    }

    public void setMonth_pre_amount(String month_pre_amount) {
        this.month_pre_amount = month_pre_amount;
    }

    public String getLast_month_pre_amount() {
        return last_month_pre_amount;
    }

    public void setLast_month_pre_amount(String last_month_pre_amount) {
        this.last_month_pre_amount = last_month_pre_amount;
    }
}
