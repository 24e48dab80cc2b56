/*
 * Wraps a list of GoodsList in the field list and extends BaseBean typed to itself. The list stays
 * null until set.
 */
package com.valvira.savemoney.bean.goods;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

public class GoodsSearchRecommendBean extends BaseBean<GoodsSearchRecommendBean> {


    private List<GoodsList> list;

    public List<GoodsList> getList() {
        return list;
    }

    public void setList(List<GoodsList> list) {
        this.list = list;
    }
}
