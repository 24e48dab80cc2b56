/*
 * Carries one int setting, show, in a BaseBean subclass typed to itself. An unset value reads as
 * 0.
 */
package com.valvira.savemoney.bean.ad;

import com.valvira.savemoney.bean.BaseBean;

public class AdConfigBean extends BaseBean<AdConfigBean> {

    /**
     * show : 0
     */

    private int show;

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }
}
