/*
 * Groups income figures into two totals plus two nested blocks, team and my, each carrying the
 * same eight string fields: a pre_amount and an order_count for each of wph, tb, jd and pdd.
 * TeamBean and MyBean are separate static classes with identical members but no shared supertype,
 * so a value of one cannot be assigned to the other, and a field added to one must be added to the
 * other by hand. All amounts and counts are kept as String, so any arithmetic on them has to parse
 * first. The outer class names itself as BaseBean's type argument.
 */
package com.valvira.savemoney.bean.income;

import com.valvira.savemoney.bean.BaseBean;

/**
 * 团队佣金bean
 */

public class IncomeDetailBean extends BaseBean<IncomeDetailBean> {

    /**
     * Stored as text with no parsing or validation and null until set, so callers that compute
     * with it must handle both null and non-numeric values.
     */
    private String total_per_amount;
    private String total_order_count;

    /**
     * Team and my figures live in separate nested objects; both stay null until their setters run,
     * so code reading getTeam().getPre_amount_tb() must check the outer value first.
     */
    private TeamBean team;
    private MyBean my;

    public String getTotal_per_amount() {
        return total_per_amount;
    }

    /**
     * Replaces the stored value outright; there is no merging with an earlier value.
     */
    public void setTotal_per_amount(String total_per_amount) {
        this.total_per_amount = total_per_amount;
    }

    public String getTotal_order_count() {
        return total_order_count;
    }

    public void setTotal_order_count(String total_order_count) {
        this.total_order_count = total_order_count;
    }

    public MyBean getMy() {
        return my;
    }

    public void setMy(MyBean my) {
        this.my = my;
    }

    public TeamBean getTeam() {
        return team;
    }

    public void setTeam(TeamBean team) {
        this.team = team;
    }

    /**
     * Holds the per-channel amounts and order counts for the team block; its wph pair is declared
     * first, then the remaining amounts, then the remaining counts.
     */
    public static class TeamBean {

        private String pre_amount_wph;
        private String order_count_wph;
        private String pre_amount_tb;
        private String pre_amount_jd;
        private String pre_amount_pdd;
        private String order_count_tb;
        private String order_count_jd;
        private String order_count_pdd;

        public String getPre_amount_wph() {
            return pre_amount_wph;
        }

        public void setPre_amount_wph(String pre_amount_wph) {
            this.pre_amount_wph = pre_amount_wph;
        }

        public String getOrder_count_wph() {
            return order_count_wph;
        }

        public void setOrder_count_wph(String order_count_wph) {
            this.order_count_wph = order_count_wph;
        }

        public String getPre_amount_tb() {
            return pre_amount_tb;
        }

        public void setPre_amount_tb(String pre_amount_tb) {
            this.pre_amount_tb = pre_amount_tb;
        }

        public String getPre_amount_jd() {
            return pre_amount_jd;
        }

        public void setPre_amount_jd(String pre_amount_jd) {
            this.pre_amount_jd = pre_amount_jd;
        }

        public String getPre_amount_pdd() {
            return pre_amount_pdd;
        }

        public void setPre_amount_pdd(String pre_amount_pdd) {
            this.pre_amount_pdd = pre_amount_pdd;
        }

        public String getOrder_count_tb() {
            return order_count_tb;
        }

        public void setOrder_count_tb(String order_count_tb) {
            this.order_count_tb = order_count_tb;
        }

        public String getOrder_count_jd() {
            return order_count_jd;
        }

        public void setOrder_count_jd(String order_count_jd) {
            this.order_count_jd = order_count_jd;
        }

        public String getOrder_count_pdd() {
            return order_count_pdd;
        }

        public void setOrder_count_pdd(String order_count_pdd) {
            this.order_count_pdd = order_count_pdd;
        }
    }

    /**
     * Same eight fields and accessors as TeamBean, duplicated rather than shared, so copying
     * values between the two means calling each getter and setter pair in turn.
     */
    public static class MyBean {
        private String pre_amount_wph;
        private String order_count_wph;
        private String pre_amount_tb;
        private String pre_amount_jd;
        private String pre_amount_pdd;
        private String order_count_tb;
        private String order_count_jd;
        private String order_count_pdd;

        public String getPre_amount_wph() {
            return pre_amount_wph;
        }

        public void setPre_amount_wph(String pre_amount_wph) {
            this.pre_amount_wph = pre_amount_wph;
        }

        public String getOrder_count_wph() {
            return order_count_wph;
        }

        public void setOrder_count_wph(String order_count_wph) {
            this.order_count_wph = order_count_wph;
        }

        public String getPre_amount_tb() {
            return pre_amount_tb;
        }

        public void setPre_amount_tb(String pre_amount_tb) {
            this.pre_amount_tb = pre_amount_tb;
        }

        public String getPre_amount_jd() {
            return pre_amount_jd;
        }

        public void setPre_amount_jd(String pre_amount_jd) {
            this.pre_amount_jd = pre_amount_jd;
        }

        public String getPre_amount_pdd() {
            return pre_amount_pdd;
        }

        public void setPre_amount_pdd(String pre_amount_pdd) {
            this.pre_amount_pdd = pre_amount_pdd;
        }

        public String getOrder_count_tb() {
            return order_count_tb;
        }

        public void setOrder_count_tb(String order_count_tb) {
            this.order_count_tb = order_count_tb;
        }

        public String getOrder_count_jd() {
            return order_count_jd;
        }

        public void setOrder_count_jd(String order_count_jd) {
            this.order_count_jd = order_count_jd;
        }

        public String getOrder_count_pdd() {
            return order_count_pdd;
        }

        /**
         * Last accessor; like every setter here it stores the given string as is, including null.
         */
        public void setOrder_count_pdd(String order_count_pdd) {
            this.order_count_pdd = order_count_pdd;
        }
    }
}
