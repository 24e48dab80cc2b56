/*
 * Describes one favourited goods entry: its ids, picture, title, price strings and a nested
 * ExtendsJsonBean. It passes List<CollectionListBean> as BaseBean's type argument, so the list
 * type and its element type are the same class. Every accessor reads or writes its field directly,
 * with no checks or copies. Fields that are never set keep Java defaults: null for objects and 0
 * for ints.
 */
package com.valvira.savemoney.bean.collect;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * One collected goods of the favourites list.
 */
public class CollectionListBean extends BaseBean<List<CollectionListBean>> {
    /**
     * Kept separately from gid. Both are Strings, so comparisons need equals rather than ==.
     */
    private String id;
    private String gid;
    private String pict_url;
    private String title;
    private int source;
    private int shop_type;
    /**
     * Amounts and prices are Strings, so this class does no numeric check or rounding. Callers
     * must parse them and handle null or unparsable text.
     */
    private String coupon_amount;
    private String fx_price;
    private String max_fx_price;
    private String zk_final_price;
    private String qh_final_price;
    private String supplier_code;
    /**
     * May be null when never set, so check the result of getExtends_json before using it.
     */
    private ExtendsJsonBean extends_json;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getZk_final_price() {
        return zk_final_price;
    }

    public void setZk_final_price(String zk_final_price) {
        this.zk_final_price = zk_final_price;
    }

    public String getQh_final_price() {
        return qh_final_price;
    }

    public void setQh_final_price(String qh_final_price) {
        this.qh_final_price = qh_final_price;
    }

    public String getSupplier_code() {
        return supplier_code;
    }

    public void setSupplier_code(String supplier_code) {
        this.supplier_code = supplier_code;
    }

    /**
     * Returns the stored nested object itself, so changes made through it show up in this entry.
     */
    public ExtendsJsonBean getExtends_json() {
        return extends_json;
    }

    public void setExtends_json(ExtendsJsonBean extends_json) {
        this.extends_json = extends_json;
    }

    /**
     * Static nested type, so it can be built without an outer entry. Its shop_type is a separate
     * field from the outer shop_type, and nothing here keeps the two equal.
     */
    public static class ExtendsJsonBean {
        private int shop_type;
        private String brandID;
        private String goods_title;
        /**
         * An unset volume stays 0, which can't be told apart from a real zero.
         */
        private int volume;

        public int getShop_type() {
            return shop_type;
        }

        public void setShop_type(int shop_type) {
            this.shop_type = shop_type;
        }

        public String getBrandID() {
            return brandID;
        }

        public void setBrandID(String brandID) {
            this.brandID = brandID;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public void setGoods_title(String goods_title) {
            this.goods_title = goods_title;
        }

        public int getVolume() {
            return volume;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }
    }
}
