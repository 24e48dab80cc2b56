/*
 * Holds one nested ListBean with two URL strings. The outer object only carries the reference, and
 * both URLs are null until set.
 */
package com.valvira.savemoney.bean.home;

import com.valvira.savemoney.bean.BaseBean;

/**
 * The activity links of the home page.
 */
public class ActivityModel extends BaseBean<ActivityModel> {
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * Static nested, so a ListBean holds no reference to an ActivityModel and can be built on its
     * own.
     */
    public static class ListBean {
        private String ele_url;
        private String tmcs_url;

        public String getEle_url() {
            return ele_url;
        }

        public void setEle_url(String ele_url) {
            this.ele_url = ele_url;
        }

        public String getTmcs_url() {
            return tmcs_url;
        }

        public void setTmcs_url(String tmcs_url) {
            this.tmcs_url = tmcs_url;
        }
    }
}
