/*
 * Holds the summary of one life-service goods: id, faceImg, title, address, cashback and two
 * prices, all Strings with plain accessors. Its fields overlap with LifeGoodsDetailsBean (id,
 * faceImg, title) and with LifeGoodsDetailsItemBane (cashback, salePrice, originPrice), but
 * nothing here links or copies between them.
 */
package com.valvira.savemoney.bean.life;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * One life-service goods of a list.
 */
public class LifeGoodsListBean extends BaseBean<List<LifeGoodsListBean>> {
    private String id;
    private String faceImg;
    private String title;
    private String address;
    /**
     * The money fields are text, so a value such as "12.50" is returned exactly as stored, with no
     * formatting or parsing.
     */
    private String cashback;
    private String salePrice;
    private String originPrice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFaceImg() {
        return faceImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCashback() {
        return cashback;
    }

    public void setCashback(String cashback) {
        this.cashback = cashback;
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
}
