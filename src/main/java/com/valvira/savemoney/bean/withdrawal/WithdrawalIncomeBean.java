/*
 * Carries the balance string and the list of IncomeListBean lines in one reply. It is its own
 * payload type.
 */
package com.valvira.savemoney.bean.withdrawal;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * The balance and its income lines.
 */
public class WithdrawalIncomeBean extends BaseBean<WithdrawalIncomeBean> {
    private String balance;
    /**
     * Held as set and not copied, and null until set.
     */
    private List<IncomeListBean> income_list;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public List<IncomeListBean> getIncome_list() {
        return income_list;
    }

    public void setIncome_list(List<IncomeListBean> income_list) {
        this.income_list = income_list;
    }
}
