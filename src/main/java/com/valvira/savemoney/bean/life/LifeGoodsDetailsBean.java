/*
 * Holds the full record of one life-service goods: ids and text, two lists of
 * LifeGoodsDetailsItemBane entries, validity bounds as long values, min and max counts, and two
 * int switches. Every member is reached only through its plain getter and setter, none of which
 * validates or converts. Consistency between fields, such as min not exceeding max, is left to
 * whoever fills or reads the object.
 */
package com.valvira.savemoney.bean.life;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * A life-service goods' details.
 */
public class LifeGoodsDetailsBean extends BaseBean<LifeGoodsDetailsBean> {
    private String id;
    private String title;
    /**
     * shops and items use the same element type, LifeGoodsDetailsItemBane. Both are null until
     * set, and the getters return the stored lists themselves.
     */
    private List<LifeGoodsDetailsItemBane> shops;
    private List<LifeGoodsDetailsItemBane> items;
    private String qrcode;
    private String invite_code;
    private String faceImg;
    private String channelStock;
    private String detail;
    private String soldOutTime;
    /**
     * Held as long here, whereas OrderBean in this package keeps its validBeginDate and
     * validEndDate as Strings, so values moved between the two need a conversion.
     */
    private long validBeginDate;
    private long validEndDate;
    /**
     * min and max are unconstrained ints that default to 0; nothing here keeps min at or below
     * max.
     */
    private int min;
    private int max;
    /**
     * orderShowIdCard and orderShowDate are ints, so an unset value reads as 0 and cannot be told
     * from a stored 0.
     */
    private int orderShowIdCard;
    private int orderShowDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<LifeGoodsDetailsItemBane> getShops() {
        return shops;
    }

    public void setShops(List<LifeGoodsDetailsItemBane> shops) {
        this.shops = shops;
    }

    public List<LifeGoodsDetailsItemBane> getItems() {
        return items;
    }

    public void setItems(List<LifeGoodsDetailsItemBane> items) {
        this.items = items;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getFaceImg() {
        return faceImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public String getChannelStock() {
        return channelStock;
    }

    public void setChannelStock(String channelStock) {
        this.channelStock = channelStock;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSoldOutTime() {
        return soldOutTime;
    }

    public void setSoldOutTime(String soldOutTime) {
        this.soldOutTime = soldOutTime;
    }

    public long getValidBeginDate() {
        return validBeginDate;
    }

    public void setValidBeginDate(long validBeginDate) {
        this.validBeginDate = validBeginDate;
    }

    public long getValidEndDate() {
        return validEndDate;
    }

    public void setValidEndDate(long validEndDate) {
        this.validEndDate = validEndDate;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getOrderShowIdCard() {
        return orderShowIdCard;
    }

    public void setOrderShowIdCard(int orderShowIdCard) {
        this.orderShowIdCard = orderShowIdCard;
    }

    public int getOrderShowDate() {
        return orderShowDate;
    }

    public void setOrderShowDate(int orderShowDate) {
        this.orderShowDate = orderShowDate;
    }
}
