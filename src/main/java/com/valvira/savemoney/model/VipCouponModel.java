/*
 * Plain mutable bean with no checks or conversion. day, level and et stay strings exactly as set,
 * so callers must parse any number or date themselves, and a field never set is null.
 */
package com.valvira.savemoney.model;

/**
 * The VIP coupon a user holds: its length in days, its level and its expiry date (et), all as the
 * server sends them.
 */
public class VipCouponModel {

    private String day;
    private String et;
    private String level;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
