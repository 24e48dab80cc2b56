/*
 * The parse target for the card voucher list. T is List<CardVoucherBean>, so data is a list of
 * these beans, one voucher each. Every field, including both prices, is a string held as sent, so
 * comparing prices means parsing them first.
 */
package com.valvira.savemoney.bean.card;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * One card voucher on sale.
 */
public class CardVoucherBean extends BaseBean<List<CardVoucherBean>> {
    private String product_name;
    /**
     * price and origin_price are strings, so comparing or subtracting them needs parsing first.
     */
    private String price;
    private String origin_price;
    private String pic;
    /**
     * vaild_exchange and vaild_card keep the spelling of the reply's keys.
     */
    private String vaild_exchange;
    private String vaild_card;
    /**
     * Free text describing the voucher, as sent.
     */
    private String info;

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getVaild_exchange() {
        return vaild_exchange;
    }

    public void setVaild_exchange(String vaild_exchange) {
        this.vaild_exchange = vaild_exchange;
    }

    public String getVaild_card() {
        return vaild_card;
    }

    public void setVaild_card(String vaild_card) {
        this.vaild_card = vaild_card;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
