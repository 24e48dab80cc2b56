/*
 * Models partner-level progress as a chain of nested objects. PrivilegeBean holds level numbers
 * and a ContrastBean. ContrastBean holds commission rate text, an allOK flag and a ConditionBean.
 * ConditionBean holds two ConditionInfoBean entries, team and order. Reading one condition result
 * takes getContrast().getCondition().getTeam() or getOrder(), and any link in that chain may be
 * null when its JSON object is missing, so each step needs a check. Levels are ints, while rates
 * and the order value stay Strings with their percent signs.
 */
package com.valvira.savemoney.bean.mine;

import com.valvira.savemoney.bean.BaseBean;

public class PrivilegeBean extends BaseBean<PrivilegeBean> {

    /**
     * orderVal : 0
     * next_level_rate : 0.4~50%
     * partner_level : 0
     * next_partner_level : 1
     * next_level : 0
     * contrast : {"c_commission_rate":"0%","condition":{"team":{"char":"~","val":"-2","key":"group","contrast_val":"","contrast_ok":false},"order":{"char":"~","val":"-3","key":"order","contrast_val":"","contrast_ok":false}},"commission_rate":"0%","allOK":false}
     */

    private String orderVal;
    /**
     * Holds range text such as "0.4~50%", which is why it is a String rather than a number.
     */
    private String next_level_rate;
    /**
     * These level fields are primitive ints, so an absent value reads 0 and looks the same as a
     * real level zero.
     */
    private int partner_level;
    private int next_partner_level;
    private int next_level;
    private ContrastBean contrast;

    public String getOrderVal() {
        return orderVal;
    }

    public void setOrderVal(String orderVal) {
        this.orderVal = orderVal;
    }

    public String getNext_level_rate() {
        return next_level_rate;
    }

    public void setNext_level_rate(String next_level_rate) {
        this.next_level_rate = next_level_rate;
    }

    public int getPartner_level() {
        return partner_level;
    }

    public void setPartner_level(int partner_level) {
        this.partner_level = partner_level;
    }

    public int getNext_partner_level() {
        return next_partner_level;
    }

    public void setNext_partner_level(int next_partner_level) {
        this.next_partner_level = next_partner_level;
    }

    public int getNext_level() {
        return next_level;
    }

    public void setNext_level(int next_level) {
        this.next_level = next_level;
    }

    public ContrastBean getContrast() {
        return contrast;
    }

    public void setContrast(ContrastBean contrast) {
        this.contrast = contrast;
    }

    /**
     * Comparison block: two commission rate strings such as "0%", the overall flag, and the
     * conditions they depend on.
     */
    public static class ContrastBean {
        /**
         * c_commission_rate : 0%
         * condition : {"team":{"char":"~","val":"-2","key":"group","contrast_val":"","contrast_ok":false},"order":{"char":"~","val":"-3","key":"order","contrast_val":"","contrast_ok":false}}
         * commission_rate : 0%
         * allOK : false
         */

        private String c_commission_rate;
        private ConditionBean condition;
        private String commission_rate;
        /**
         * Read directly from the data; no method here combines the team and order contrast_ok
         * values to produce it, so the flag and those values can disagree.
         */
        private boolean allOK;

        public String getC_commission_rate() {
            return c_commission_rate;
        }

        public void setC_commission_rate(String c_commission_rate) {
            this.c_commission_rate = c_commission_rate;
        }

        public ConditionBean getCondition() {
            return condition;
        }

        public void setCondition(ConditionBean condition) {
            this.condition = condition;
        }

        public String getCommission_rate() {
            return commission_rate;
        }

        public void setCommission_rate(String commission_rate) {
            this.commission_rate = commission_rate;
        }

        public boolean isAllOK() {
            return allOK;
        }

        public void setAllOK(boolean allOK) {
            this.allOK = allOK;
        }

        /**
         * Fixed shape with exactly two named conditions, team and order; it has no field for any
         * other condition key.
         */
        public static class ConditionBean {
            /**
             * team : {"char":"~","val":"-2","key":"group","contrast_val":"","contrast_ok":false}
             * order : {"char":"~","val":"-3","key":"order","contrast_val":"","contrast_ok":false}
             */

            private ConditionInfoBean team;
            /**
             * In the sample the order entry has key "order" but the team entry has key "group", so
             * a field name and the key inside its entry need not match.
             */
            private ConditionInfoBean order;

            public ConditionInfoBean getTeam() {
                return team;
            }

            public void setTeam(ConditionInfoBean team) {
                this.team = team;
            }

            public ConditionInfoBean getOrder() {
                return order;
            }

            public void setOrder(ConditionInfoBean order) {
                this.order = order;
            }
        }
    }
}
