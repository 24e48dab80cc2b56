/*
 * Summarizes fans as a total count string plus two FansInfoBean breakdowns, direct and indirect.
 * Because both use the same type, they expose identical counters.
 */
package com.valvira.savemoney.bean.fans;

import com.valvira.savemoney.bean.BaseBean;

public class FansBean extends BaseBean<FansBean> {

    /**
     * Kept as a String, like the counters in FansInfoBean. Nothing here checks it against the
     * direct and indirect values.
     */
    private String total_count;

    private FansInfoBean direct;

    private FansInfoBean indirect;

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public FansInfoBean getDirect() {
        return direct;
    }

    public void setDirect(FansInfoBean direct) {
        this.direct = direct;
    }

    public FansInfoBean getIndirect() {
        return indirect;
    }

    public void setIndirect(FansInfoBean indirect) {
        this.indirect = indirect;
    }
}
