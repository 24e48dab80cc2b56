/*
 * Holds one goods' detail data: identity, images, prices, coupon window, shop info, evaluations
 * and a PriceArrBean of commission strings. It passes itself as BaseBean's type argument.
 * Accessors read and write fields directly. The list getters return the stored list itself, so a
 * caller that changes the list changes this object.
 */
package com.valvira.savemoney.bean.goods;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * A goods' details page.
 */
public class GoodsDetails extends BaseBean<GoodsDetails> {
    private String gid;
    private int source;
    /**
     * As an int it reads 0 when never set, so a 0 can't be told apart from an absent value.
     */
    private int goods_collection_id;
    private String title;
    /**
     * images_url and detail_images are separate lists. Either may be null, so check before
     * iterating.
     */
    private List<String> images_url;
    private List<String> detail_images;
    private String pict_url;
    private String qh_final_price;
    private String zk_final_price;
    private int volume;
    private int shop_type;
    private String coupon_amount;
    /**
     * The coupon start and end times are plain Strings. Nothing here parses them or checks their
     * order.
     */
    private String coupon_start_time;
    private String coupon_end_time;
    private String share_price;
    /**
     * brand_id is an int, unlike gid, which is held as a String in this class.
     */
    private int brand_id;
    /**
     * Null until set. Each element is a ShopEvaluatesBean with a title and a levelText.
     */
    private List<ShopEvaluatesBean> shop_evaluates;
    private String shop_icon;
    private String shop_name;
    private String max_fx_price;
    private String fx_price;
    /**
     * Null until set, so getPrice_arr().getSelf_commission() needs a null check first.
     */
    private PriceArrBean price_arr;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getGoods_collection_id() {
        return goods_collection_id;
    }

    public void setGoods_collection_id(int goods_collection_id) {
        this.goods_collection_id = goods_collection_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getImages_url() {
        return images_url;
    }

    public void setImages_url(List<String> images_url) {
        this.images_url = images_url;
    }

    public List<String> getDetail_images() {
        return detail_images;
    }

    public void setDetail_images(List<String> detail_images) {
        this.detail_images = detail_images;
    }

    public String getPict_url() {
        return pict_url;
    }

    public void setPict_url(String pict_url) {
        this.pict_url = pict_url;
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

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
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

    public String getCoupon_start_time() {
        return coupon_start_time;
    }

    public void setCoupon_start_time(String coupon_start_time) {
        this.coupon_start_time = coupon_start_time;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public void setCoupon_end_time(String coupon_end_time) {
        this.coupon_end_time = coupon_end_time;
    }

    public String getShare_price() {
        return share_price;
    }

    public void setShare_price(String share_price) {
        this.share_price = share_price;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public List<ShopEvaluatesBean> getShop_evaluates() {
        return shop_evaluates;
    }

    public void setShop_evaluates(List<ShopEvaluatesBean> shop_evaluates) {
        this.shop_evaluates = shop_evaluates;
    }

    public String getShop_icon() {
        return shop_icon;
    }

    public void setShop_icon(String shop_icon) {
        this.shop_icon = shop_icon;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getMax_fx_price() {
        return max_fx_price;
    }

    public void setMax_fx_price(String max_fx_price) {
        this.max_fx_price = max_fx_price;
    }

    public String getFx_price() {
        return fx_price;
    }

    public void setFx_price(String fx_price) {
        this.fx_price = fx_price;
    }

    public PriceArrBean getPrice_arr() {
        return price_arr;
    }

    public void setPrice_arr(PriceArrBean price_arr) {
        this.price_arr = price_arr;
    }

    /**
     * Static nested type holding two Strings for one evaluation row. levelText is camelCase,
     * unlike the outer snake_case fields, and its accessors follow that form.
     */
    public static class ShopEvaluatesBean {
        private String title;
        private String levelText;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLevelText() {
            return levelText;
        }

        public void setLevelText(String levelText) {
            this.levelText = levelText;
        }
    }

    /**
     * Static nested type holding two commission values as Strings. No arithmetic on them happens
     * here.
     */
    public static class PriceArrBean {
        private String self_commission;
        private String position_commission;

        public String getSelf_commission() {
            return self_commission;
        }

        public void setSelf_commission(String self_commission) {
            this.self_commission = self_commission;
        }

        public String getPosition_commission() {
            return position_commission;
        }

        public void setPosition_commission(String position_commission) {
            this.position_commission = position_commission;
        }
    }
}
