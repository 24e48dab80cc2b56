/*
 * Holds one balance string. It shares the name BalanceBean with the class in the task package, so
 * each import must name the right package.
 */
package com.valvira.savemoney.bean.withdrawal;

import com.valvira.savemoney.bean.BaseBean;

/**
 * The withdrawable balance.
 */
public class BalanceBean extends BaseBean<BalanceBean> {
    private String balance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
