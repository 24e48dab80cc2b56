/*
 * Wraps one page of GoodsList entries with a url string and an int total, and passes itself as
 * BaseBean's type argument. total is stored independently of list, so it need not equal
 * list.size(). list stays null until set.
 */
package com.valvira.savemoney.bean.goods;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * A page of goods, with the total count and, for some sources, an authorisation url.
 */
public class GoodsAllListBean extends BaseBean<GoodsAllListBean> {
    private List<GoodsList> list;
    private String url;
    private int total;

    public List<GoodsList> getList() {
        return list;
    }

    public void setList(List<GoodsList> list) {
        this.list = list;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
