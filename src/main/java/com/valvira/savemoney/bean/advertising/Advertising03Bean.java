/*
 * Groups two lists of AdvertisingModel in separate slots, lft and rgt. Unlike most beans here, it
 * does not extend BaseBean.
 */
package com.valvira.savemoney.bean.advertising;

import com.valvira.savemoney.bean.goods20.AdvertisingModel;

import java.util.List;

public class Advertising03Bean {


    /**
     * Null until set. The setters store the given list reference as is, without copying it.
     */
    private List<AdvertisingModel> lft;

    private List<AdvertisingModel> rgt;

    public List<AdvertisingModel> getLft() {
        return lft;
    }

    public void setLft(List<AdvertisingModel> lft) {
        this.lft = lft;
    }

    public List<AdvertisingModel> getRgt() {
        return rgt;
    }

    public void setRgt(List<AdvertisingModel> rgt) {
        this.rgt = rgt;
    }
}
