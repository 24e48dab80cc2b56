/*
 * Pairs a StatisticsBean of totals with a list of OrderListBean entries; OrderListBean is not
 * imported, so it comes from this same package. Its simple name matches the OrderBean in
 * bean.life, so code using both must qualify one of them.
 */
package com.valvira.savemoney.bean.order;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * The orders of the user or the team, with statistics.
 */
public class OrderBean extends BaseBean<OrderBean> {
    private StatisticsBean statistics;
    private List<OrderListBean> orderList;

    public StatisticsBean getStatistics() {
        return statistics;
    }

    public void setStatistics(StatisticsBean statistics) {
        this.statistics = statistics;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * Static nested. order_count, order_price and pre_amount are all Strings, so even the count
     * must be parsed before arithmetic.
     */
    public static class StatisticsBean {
        private String order_count;
        private String order_price;
        private String pre_amount;

        public String getOrder_count() {
            return order_count;
        }

        public void setOrder_count(String order_count) {
            this.order_count = order_count;
        }

        public String getOrder_price() {
            return order_price;
        }

        public void setOrder_price(String order_price) {
            this.order_price = order_price;
        }

        public String getPre_amount() {
            return pre_amount;
        }

        public void setPre_amount(String pre_amount) {
            this.pre_amount = pre_amount;
        }
    }
}
