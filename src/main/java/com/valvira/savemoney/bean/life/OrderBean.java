/*
 * Holds one life-service order: status codes, money amounts as text, validity dates as text,
 * booking details and two lists of LifeGoodsDetailsItemBane. It has no logic; every field is read
 * and written through a plain accessor. It does not extend BaseBean, and EarningsBaen carries a
 * list of these.
 */
package com.valvira.savemoney.bean.life;

import java.util.List;

/**
 * One life-service order.
 */
public class OrderBean {
    private String id;
    /**
     * status, refund_ll and bookingType are primitive ints, so each reads as 0 when never set, and
     * a missing value cannot be told from a stored 0.
     */
    private int status;
    /**
     * cashback, refund, pay_price, payment and fine are Strings, so amounts keep whatever text
     * they were given, and any sum or comparison needs parsing.
     */
    private String cashback;
    private String refund;
    private String title;
    /**
     * num is text too, not an int, so a count must be parsed before any arithmetic.
     */
    private String num;
    private String pay_price;
    /**
     * The validity dates are Strings here but longs in LifeGoodsDetailsBean, so moving a value
     * between the two needs a conversion.
     */
    private String validBeginDate;
    private String validEndDate;
    private String payment;
    private String fine;
    private int refund_ll;
    private String order_sn;
    /**
     * shops and item share the LifeGoodsDetailsItemBane type used by LifeGoodsDetailsBean. The
     * field is item, singular, here, while that class uses items, so code mapping between them
     * must match the names.
     */
    private List<LifeGoodsDetailsItemBane> shops;
    private List<LifeGoodsDetailsItemBane> item;
    private String bookingText;
    private String buyer;
    private String phone;
    private String reason;
    /**
     * bookingType is an int kept alongside bookingText and bookingUrl; nothing here ties the three
     * together or checks them against each other.
     */
    private int bookingType;
    private String bookingUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCashback() {
        return cashback;
    }

    public void setCashback(String cashback) {
        this.cashback = cashback;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPay_price() {
        return pay_price;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public String getValidBeginDate() {
        return validBeginDate;
    }

    public void setValidBeginDate(String validBeginDate) {
        this.validBeginDate = validBeginDate;
    }

    public String getValidEndDate() {
        return validEndDate;
    }

    public void setValidEndDate(String validEndDate) {
        this.validEndDate = validEndDate;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getFine() {
        return fine;
    }

    public void setFine(String fine) {
        this.fine = fine;
    }

    public int getRefund_ll() {
        return refund_ll;
    }

    public void setRefund_ll(int refund_ll) {
        this.refund_ll = refund_ll;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public List<LifeGoodsDetailsItemBane> getShops() {
        return shops;
    }

    public void setShops(List<LifeGoodsDetailsItemBane> shops) {
        this.shops = shops;
    }

    public List<LifeGoodsDetailsItemBane> getItem() {
        return item;
    }

    public void setItem(List<LifeGoodsDetailsItemBane> item) {
        this.item = item;
    }

    public String getBookingText() {
        return bookingText;
    }

    public void setBookingText(String bookingText) {
        this.bookingText = bookingText;
    }

    public String getBuyer() {
        return buyer;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getBookingType() {
        return bookingType;
    }

    public void setBookingType(int bookingType) {
        this.bookingType = bookingType;
    }

    public String getBookingUrl() {
        return bookingUrl;
    }

    public void setBookingUrl(String bookingUrl) {
        this.bookingUrl = bookingUrl;
    }
}
