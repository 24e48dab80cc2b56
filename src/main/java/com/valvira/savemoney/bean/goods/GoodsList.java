/*
 * Holds one goods entry that other beans reuse, such as GoodsAllListBean's list and
 * GoodsList20Bean's goods. Unlike most beans here it doesn't extend BaseBean. Accessors read and
 * write fields directly with no checks, so object fields stay null and ints stay 0 until they are
 * set.
 */
package com.valvira.savemoney.bean.goods;

import java.util.List;

/**
 * One goods of a list, as every goods list returns it.
 */
public class GoodsList {
    private String gid;
    private String title;
    private String pict_url;
    /**
     * May be null. getImages_url returns this list itself, not a copy.
     */
    private List<String> images_url;
    private int source;
    private int shop_type;
    private String shop_name;
    /**
     * Price, amount and discount values are Strings, kept as given. Callers parse them and must
     * handle null.
     */
    private String qh_final_price;
    private String zk_final_price;
    private String fx_price;
    private String max_fx_price;
    private String coupon_amount;
    /**
     * volume and browse_num are ints, so a missing value and a real 0 look the same.
     */
    private int volume;
    private String discount;
    /**
     * A String kept alongside the int source and shop_type. No rule here ties them together.
     */
    private String supplier_code;
    private int browse_num;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPict_url() {
        return pict_url;
    }

    public void setPict_url(String pict_url) {
        this.pict_url = pict_url;
    }

    public List<String> getImages_url() {
        return images_url;
    }

    public void setImages_url(List<String> images_url) {
        this.images_url = images_url;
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

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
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

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getSupplier_code() {
        return supplier_code;
    }

    public void setSupplier_code(String supplier_code) {
        this.supplier_code = supplier_code;
    }

    public int getBrowse_num() {
        return browse_num;
    }

    public void setBrowse_num(int browse_num) {
        this.browse_num = browse_num;
    }
}
