/*
 * Holds the single int id returned for a collect request; as an int it reads 0 until a value is
 * set.
 */
package com.valvira.savemoney.bean.collect;

import com.valvira.savemoney.bean.BaseBean;

/**
 * Reply to a collect request: the new collection id.
 */
public class CollectGoodsBean extends BaseBean<CollectGoodsBean> {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
