/*
 * Holds one hot search key string, and passes List<GoodsHotSearchBean> as BaseBean's type
 * argument.
 */
package com.valvira.savemoney.bean.goods;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * One hot search keyword.
 */
public class GoodsHotSearchBean extends BaseBean<List<GoodsHotSearchBean>> {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
