/*
 * Holds two ints with plain accessors and no comparison between them. Both read as 0 when never
 * set, so any check of num against min_num is made by the caller.
 */
package com.valvira.savemoney.bean.mine;

import com.valvira.savemoney.bean.BaseBean;

/**
 * How many the user has invited (num) and how many the exclusive code needs (min_num).
 */
public class ExclusiveBean extends BaseBean<ExclusiveBean> {
    private int num;
    private int min_num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getMin_num() {
        return min_num;
    }

    public void setMin_num(int min_num) {
        this.min_num = min_num;
    }
}
