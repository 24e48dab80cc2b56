/*
 * Holds the task balance figures from one reply. BalanceBean is both the reply type and its
 * payload, as its BaseBean argument shows. Only yes is numeric, while no, check and other stay
 * strings.
 */
package com.valvira.savemoney.bean.task;

import com.valvira.savemoney.bean.BaseBean;

/**
 * Task balance state.
 */
public class BalanceBean extends BaseBean<BalanceBean> {
    private float yes;
    private String no;
    private String check;
    private String other;
    /**
     * Read through getIsThree rather than isIsThree, and false until set.
     */
    private boolean isThree;

    public float getYes() {
        return yes;
    }

    public void setYes(float yes) {
        this.yes = yes;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public boolean getIsThree() {
        return isThree;
    }

    public void setIsThree(boolean isThree) {
        this.isThree = isThree;
    }
}
