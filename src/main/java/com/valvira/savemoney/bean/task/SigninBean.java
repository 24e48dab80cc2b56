/*
 * Describes one cell of the sign-in row: the coin and money rewards as strings, and the flags
 * isCheck and isNow, which both start false.
 */
package com.valvira.savemoney.bean.task;

/**
 * One day of the sign-in row: its reward, whether it is today and whether it is signed.
 */
public class SigninBean {
    private String coin;
    private String money;
    private boolean isCheck;
    private boolean isNow;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * isIsCheck and the getIsCheck below read this same field, so the two getters never disagree.
     * isNow has only isIsNow.
     */
    public boolean isIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean isIsNow() {
        return isNow;
    }

    public void setIsNow(boolean isNow) {
        this.isNow = isNow;
    }

    // Kotlin writes this as `isCheck = true`.
    public boolean getIsCheck() {
        return isCheck;
    }
}
