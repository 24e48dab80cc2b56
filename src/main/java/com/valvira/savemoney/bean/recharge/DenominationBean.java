/*
 * Holds one option's type, price, origin_price and product_no as Strings, and does not extend
 * BaseBean. Because price and origin_price are text, any discount shown as their difference must
 * parse both first.
 */
package com.valvira.savemoney.bean.recharge;

/**
 * One recharge denomination.
 */
public class DenominationBean {
    private String type;
    private String price;
    private String origin_price;
    private String product_no;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public String getProduct_no() {
        return product_no;
    }

    public void setProduct_no(String product_no) {
        this.product_no = product_no;
    }
}
