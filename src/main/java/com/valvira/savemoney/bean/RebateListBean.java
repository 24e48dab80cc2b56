/*
 * The parse target for the rebate page. The reply's data is itself a RebateListBean, and its list
 * holds one ListBean per platform. Field names follow the reply's keys.
 */
package com.valvira.savemoney.bean;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * Rebate entries: the shopping-rebate page's list of platforms.
 */
public class RebateListBean extends BaseBean<RebateListBean> {
    /**
     * Stays null if the reply carries no list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One platform entry. status is a raw int whose values come from the server and are not
     * interpreted here.
     */
    public static class ListBean {
        private String tip;
        private String title;
        private String icon;
        private int status;
        private String url;

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
