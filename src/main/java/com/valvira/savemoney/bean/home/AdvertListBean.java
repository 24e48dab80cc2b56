/*
 * Holds a list of advert entries, each a nested ListBean with an image URL, a target URL, a name
 * and an int brand_type. Nothing here orders, filters or validates the entries.
 */
package com.valvira.savemoney.bean.home;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * The adverts of one home slot.
 */
public class AdvertListBean extends BaseBean<AdvertListBean> {
    /**
     * Null until set; the getter returns this same reference, not a copy.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String img_url;
        private String url;
        private String name;
        /**
         * Primitive int, so a missing value reads as 0.
         */
        private int brand_type;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getBrand_type() {
            return brand_type;
        }

        public void setBrand_type(int brand_type) {
            this.brand_type = brand_type;
        }
    }
}
