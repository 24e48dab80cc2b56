/*
 * Holds one keyword entry, kw with its total, and extends BaseBean typed as a List of itself. That
 * makes this one class both the list element and the wrapper.
 */
package com.valvira.savemoney.bean.goods;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

public class GoodsSearchLenovoBean extends BaseBean<List<GoodsSearchLenovoBean>> {


    /**
     * kw : 短袖 套装
     * total : 3343
     */

    private String kw;
    private String total;

    public String getKw() {
        return kw;
    }

    public void setKw(String kw) {
        this.kw = kw;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
