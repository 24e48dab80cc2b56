/*
 * Holds one group of counters, each as a String, and is the shared shape for FansBean's direct and
 * indirect fields. It has no BaseBean parent and no logic beyond field access.
 */
package com.valvira.savemoney.bean.fans;

public class FansInfoBean {

    /**
     * Field names are used as they stand. Every field is null until set, and nothing here converts
     * to numbers, so arithmetic needs parsing by the caller.
     */
    private String c;

    private String c_valid;

    private String c_today_new;

    private String c_loss;

    private String c_order;

    private String c_order_today_order;

    private String c_order_today_first;

    /**
     * c_active is declared last among the fields, but its accessors come first. Declaration order
     * has no effect here.
     */
    private String c_active;

    public String getC_active() {
        return c_active;
    }

    public void setC_active(String c_active) {
        this.c_active = c_active;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getC_valid() {
        return c_valid;
    }

    public void setC_valid(String c_valid) {
        this.c_valid = c_valid;
    }

    public String getC_today_new() {
        return c_today_new;
    }

    public void setC_today_new(String c_today_new) {
        this.c_today_new = c_today_new;
    }

    public String getC_loss() {
        return c_loss;
    }

    public void setC_loss(String c_loss) {
        this.c_loss = c_loss;
    }

    public String getC_order() {
        return c_order;
    }

    public void setC_order(String c_order) {
        this.c_order = c_order;
    }

    public String getC_order_today_order() {
        return c_order_today_order;
    }

    public void setC_order_today_order(String c_order_today_order) {
        this.c_order_today_order = c_order_today_order;
    }

    public String getC_order_today_first() {
        return c_order_today_first;
    }

    public void setC_order_today_first(String c_order_today_first) {
        this.c_order_today_first = c_order_today_first;
    }
}
