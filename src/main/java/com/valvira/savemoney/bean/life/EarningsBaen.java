/*
 * Pairs a money total kept as text with a list of orders. OrderBean resolves to the class in this
 * same package, not the one under bean.order, because it is not imported.
 */
package com.valvira.savemoney.bean.life;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * The life-service earnings with their orders.
 */
public class EarningsBaen extends BaseBean<EarningsBaen> {
    private String money;
    private List<OrderBean> orderList;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public List<OrderBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderBean> orderList) {
        this.orderList = orderList;
    }
}
