/*
 * Describes one entry of a sales ranking: gid, picture, title, source, shop_type, volume and the
 * coupon and price strings. It passes List<SalesRankListBean> as BaseBean's type argument. Its
 * fields are a subset of GoodsList's, but the two types are unrelated, so data moves between them
 * only field by field.
 */
package com.valvira.savemoney.bean.goods;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * One goods of the sales ranking.
 */
public class SalesRankListBean extends BaseBean<List<SalesRankListBean>> {
    private String gid;
    private String pict_url;
    private String title;
    private int source;
    private int shop_type;
    /**
     * volume, source and shop_type are ints that stay 0 when unset.
     */
    private int volume;
    /**
     * Coupon and price values are Strings, so sorting them as text differs from sorting by number.
     * For example, "9.9" sorts after "10.0" because '9' is greater than '1'.
     */
    private String coupon_amount;
    private String fx_price;
    private String max_fx_price;
    private String qh_final_price;
    private String zk_final_price;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getPict_url() {
        return pict_url;
    }

    public void setPict_url(String pict_url) {
        this.pict_url = pict_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getShop_type() {
        return shop_type;
    }

    public void setShop_type(int shop_type) {
        this.shop_type = shop_type;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getFx_price() {
        return fx_price;
    }

    public void setFx_price(String fx_price) {
        this.fx_price = fx_price;
    }

    public String getMax_fx_price() {
        return max_fx_price;
    }

    public void setMax_fx_price(String max_fx_price) {
        this.max_fx_price = max_fx_price;
    }

    public String getQh_final_price() {
        return qh_final_price;
    }

    public void setQh_final_price(String qh_final_price) {
        this.qh_final_price = qh_final_price;
    }

    public String getZk_final_price() {
        return zk_final_price;
    }

    public void setZk_final_price(String zk_final_price) {
        this.zk_final_price = zk_final_price;
    }
}
