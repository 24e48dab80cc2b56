/*
 * Holds two Strings, pay and free, with plain accessors. Both are null when never set, and nothing
 * here parses them.
 */
package com.valvira.savemoney.bean.other;

import com.valvira.savemoney.bean.BaseBean;

/**
 * Free-charge state.
 */
public class FreeBean extends BaseBean<FreeBean> {
    private String pay;
    private String free;

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }
}
