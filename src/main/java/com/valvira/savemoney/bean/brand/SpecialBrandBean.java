/*
 * The parse target for one brand's page. T is SpecialBrandBean itself, so the reply's data is a
 * single bean holding the brand header, hot_goods and goods_list. The header fields match those of
 * BrandFlashSalesBean. The two nested classes share gid, pict_url, qh_final_price and source with
 * its GoodsBean but are separate types, so a change to one item shape has to be made in each.
 */
package com.valvira.savemoney.bean.brand;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * A brand's special page: the brand header, its hot goods and its goods list.
 */
public class SpecialBrandBean extends BaseBean<SpecialBrandBean> {
    /**
     * Numeric brand id; it is 0 if the reply omits it.
     */
    private int id;
    private String logo;
    private String title;
    private String min_discount;
    /**
     * The goods count, kept as the reply's text.
     */
    private String sum_goods;
    private String seckill_time_str;
    /**
     * Compact items with a sales volume; null if the reply omits them.
     */
    private List<HotGoodsBean> hot_goods;
    /**
     * Full goods rows for the list below the header; null if the reply omits them.
     */
    private List<GoodsListBean> goods_list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMin_discount() {
        return min_discount;
    }

    public void setMin_discount(String min_discount) {
        this.min_discount = min_discount;
    }

    public String getSum_goods() {
        return sum_goods;
    }

    public void setSum_goods(String sum_goods) {
        this.sum_goods = sum_goods;
    }

    public String getSeckill_time_str() {
        return seckill_time_str;
    }

    public void setSeckill_time_str(String seckill_time_str) {
        this.seckill_time_str = seckill_time_str;
    }

    public List<HotGoodsBean> getHot_goods() {
        return hot_goods;
    }

    public void setHot_goods(List<HotGoodsBean> hot_goods) {
        this.hot_goods = hot_goods;
    }

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * A hot item. volume is an int, unlike the string prices next to it, so it can be compared or
     * formatted without parsing.
     */
    public static class HotGoodsBean {
        private String gid;
        private String pict_url;
        private int volume;
        private String qh_final_price;
        private int source;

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

        public int getVolume() {
            return volume;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }

        public String getQh_final_price() {
            return qh_final_price;
        }

        public void setQh_final_price(String qh_final_price) {
            this.qh_final_price = qh_final_price;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }
    }

    /**
     * A list row. It adds title, discount, zk_final_price and coupon_amount to the shared fields,
     * all as strings.
     */
    public static class GoodsListBean {
        private String gid;
        private String pict_url;
        private String title;
        private String discount;
        private String qh_final_price;
        private String zk_final_price;
        private String coupon_amount;
        /**
         * An int code from the server, as in the other goods classes.
         */
        private int source;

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

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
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

        public String getCoupon_amount() {
            return coupon_amount;
        }

        public void setCoupon_amount(String coupon_amount) {
            this.coupon_amount = coupon_amount;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }
    }
}
