/*
 * Holds one item's id, prices, cashback, subtitle, contact details, code, qrcode and an int
 * status. It does not extend BaseBean. It is the element type of the shops and items lists in
 * LifeGoodsDetailsBean and of the shops and item lists in OrderBean.
 */
package com.valvira.savemoney.bean.life;

/**
 * One item (package) of a life-service goods or order.
 */
public class LifeGoodsDetailsItemBane {
    private String id;
    /**
     * salePrice, originPrice and cashback are Strings, so no rounding or numeric check happens
     * here; comparing or adding them needs parsing by the caller.
     */
    private String salePrice;
    private String originPrice;
    private String cashback;
    private String subTitle;
    private String phoneNumber;
    private String address;
    private String code;
    private String qrcode;
    /**
     * Primitive int, so an item with no status reads as 0.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getCashback() {
        return cashback;
    }

    public void setCashback(String cashback) {
        this.cashback = cashback;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
