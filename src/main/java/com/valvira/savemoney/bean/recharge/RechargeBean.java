/*
 * Holds one recharge type string and the list of denominations under it. The class is also its own
 * reply payload, since its BaseBean argument is a list of RechargeBean.
 */
package com.valvira.savemoney.bean.recharge;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * One recharge type with its denominations.
 */
public class RechargeBean extends BaseBean<List<RechargeBean>> {
    private String type;
    private List<DenominationBean> sub;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<DenominationBean> getSub() {
        return sub;
    }

    public void setSub(List<DenominationBean> sub) {
        this.sub = sub;
    }
}
