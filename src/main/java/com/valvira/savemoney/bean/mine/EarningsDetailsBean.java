/*
 * Earnings breakdown for one date. It has two EarningsInfoBean lists, my and team, plus a total
 * amount and a total order count. The totals arrive as Strings, so any arithmetic needs the caller
 * to parse them first.
 */
package com.valvira.savemoney.bean.mine;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

public class EarningsDetailsBean extends BaseBean<EarningsDetailsBean> {

    private String date;
    private List<EarningsInfoBean> my;
    private List<EarningsInfoBean> team;
    /**
     * Stored as received; no method here derives it from the my or team entries, so it is only as
     * consistent with them as the incoming data.
     */
    private String total_per_amount;
    private String total_order_count;

    public String getTotal_per_amount() {
        return total_per_amount;
    }

    public void setTotal_per_amount(String total_per_amount) {
        this.total_per_amount = total_per_amount;
    }

    public String getTotal_order_count() {
        return total_order_count;
    }

    public void setTotal_order_count(String total_order_count) {
        this.total_order_count = total_order_count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<EarningsInfoBean> getMy() {
        return my;
    }

    public void setMy(List<EarningsInfoBean> my) {
        this.my = my;
    }

    public List<EarningsInfoBean> getTeam() {
        return team;
    }

    public void setTeam(List<EarningsInfoBean> team) {
        this.team = team;
    }
}
