/*
 * Holds one coupon record through plain accessors: String id, amount, et, day and level, and int
 * type, invalid and status. BaseBean's type argument is a list of this same class.
 */
package com.valvira.savemoney.bean.mine;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * One VIP coupon of the user.
 */
public class VipCouponBean extends BaseBean<List<VipCouponBean>> {
    private String id;
    /**
     * type, invalid and status are primitive ints, so each reads as 0 when never set, and a
     * missing value looks the same as a stored 0.
     */
    private int type;
    /**
     * amount stays text, so no rounding happens here.
     */
    private String amount;
    private int invalid;
    private int status;
    private String et;
    private String day;
    private String level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getInvalid() {
        return invalid;
    }

    public void setInvalid(int invalid) {
        this.invalid = invalid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
