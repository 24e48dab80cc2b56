/*
 * One earnings row: an int source code, its description text, an amount and a paid-order count,
 * the last two kept as Strings.
 */
package com.valvira.savemoney.bean.mine;

public class EarningsInfoBean {

    private int source;
    private String source_desc;
    /**
     * Held as text, so a decimal amount keeps its exact formatting but must be parsed before it is
     * summed or compared.
     */
    private String pre_amount;

    private String pay_order_count;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getSource_desc() {
        return source_desc;
    }

    public void setSource_desc(String source_desc) {
        this.source_desc = source_desc;
    }

    public String getPre_amount() {
        return pre_amount;
    }

    public void setPre_amount(String pre_amount) {
        this.pre_amount = pre_amount;
    }

    public String getPay_order_count() {
        return pay_order_count;
    }

    public void setPay_order_count(String pay_order_count) {
        this.pay_order_count = pay_order_count;
    }
}
