/*
 * Holds one team member's figures as plain strings: two last-month amounts, two counts, a last
 * order time and a last invite value, each read and written only through its own getter and setter
 * pair. Nothing is parsed or checked, so any value keeps whatever text was set, and a field never
 * set reads back as null. The class passes itself as the type argument of BaseBean.
 */
package com.valvira.savemoney.bean.team;

import com.valvira.savemoney.bean.BaseBean;

/**
 * 项目描述：推广 会员详情
 */
public class TeamVipDetails extends BaseBean<TeamVipDetails> {

    /**
     * Amounts are kept as text, so callers must convert them before comparing or doing arithmetic.
     */
    private String last_month_pre_amount;
    private String last_month_success_amount;
    private String direct_count;
    private String team_count;
    private String last_order_time;

    public String getLast_month_pre_amount() {
        return last_month_pre_amount;
    }

    public void setLast_month_pre_amount(String last_month_pre_amount) {
        this.last_month_pre_amount = last_month_pre_amount;
    }

    public String getLast_month_success_amount() {
        return last_month_success_amount;
    }

    public void setLast_month_success_amount(String last_month_success_amount) {
        this.last_month_success_amount = last_month_success_amount;
    }

    public String getDirect_count() {
        return direct_count;
    }

    public void setDirect_count(String direct_count) {
        this.direct_count = direct_count;
    }

    public String getTeam_count() {
        return team_count;
    }

    public void setTeam_count(String team_count) {
        this.team_count = team_count;
    }

    public String getLast_order_time() {
        return last_order_time;
    }

    public void setLast_order_time(String last_order_time) {
        this.last_order_time = last_order_time;
    }

    public String getLast_invite() {
        return last_invite;
    }

    public void setLast_invite(String last_invite) {
        this.last_invite = last_invite;
    }

    /**
     * Declared after its accessors, which is legal in Java and does not change how they behave.
     */
    private String last_invite;

}
