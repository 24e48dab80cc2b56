/*
 * Carries location data as a list of LifeSiteBean entries, plus a hot list whose elements are the
 * nested LifeSiteBean.ListBean type rather than LifeSiteBean itself.
 */
package com.valvira.savemoney.bean.life;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

public class LifeLocationBean extends BaseBean<LifeLocationBean> {

    private List<LifeSiteBean> location;
    private List<LifeSiteBean.ListBean> hot;

    public List<LifeSiteBean> getLocation() {
        return location;
    }

    public void setLocation(List<LifeSiteBean> location) {
        this.location = location;
    }

    public List<LifeSiteBean.ListBean> getHot() {
        return hot;
    }

    public void setHot(List<LifeSiteBean.ListBean> hot) {
        this.hot = hot;
    }
}
