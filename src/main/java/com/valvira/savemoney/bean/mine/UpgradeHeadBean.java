/*
 * Upgrade header data made of three parts: a CfgBean, a SelfCfgBean and a list of ConditionBean
 * rows. CfgBean and SelfCfgBean each hold self and share fee rate strings. SelfCfgBean also has an
 * int level that CfgBean lacks, and nothing in these classes relates the two rate pairs or
 * computes one from the other. Each ConditionBean row carries a description, key, value,
 * comparison value, unit text and a boolean result.
 */
package com.valvira.savemoney.bean.mine;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

public class UpgradeHeadBean extends BaseBean<UpgradeHeadBean> {

    private CfgBean cfg;
    private SelfCfgBean self_cfg;
    /**
     * A list rather than fixed team and order fields as in PrivilegeBean, so any number of
     * conditions can arrive, including an empty list or null.
     */
    private List<ConditionBean> condition;

    public CfgBean getCfg() {
        return cfg;
    }

    public void setCfg(CfgBean cfg) {
        this.cfg = cfg;
    }

    public SelfCfgBean getSelf_cfg() {
        return self_cfg;
    }

    public void setSelf_cfg(SelfCfgBean self_cfg) {
        this.self_cfg = self_cfg;
    }

    public List<ConditionBean> getCondition() {
        return condition;
    }

    public void setCondition(List<ConditionBean> condition) {
        this.condition = condition;
    }

    /**
     * Both rates are Strings, so any percent sign or other formatting stays exactly as received.
     */
    public static class CfgBean {
        private String self_fee_rate;
        private String share_fee_rate;

        public String getSelf_fee_rate() {
            return self_fee_rate;
        }

        public void setSelf_fee_rate(String self_fee_rate) {
            this.self_fee_rate = self_fee_rate;
        }

        public String getShare_fee_rate() {
            return share_fee_rate;
        }

        public void setShare_fee_rate(String share_fee_rate) {
            this.share_fee_rate = share_fee_rate;
        }
    }

    public static class SelfCfgBean {
        private String self_fee_rate;
        private String share_fee_rate;
        /**
         * Only this config type carries a level; as a primitive int it reads 0 when the data does
         * not supply one.
         */
        private int level;

        public String getSelf_fee_rate() {
            return self_fee_rate;
        }

        public void setSelf_fee_rate(String self_fee_rate) {
            this.self_fee_rate = self_fee_rate;
        }

        public String getShare_fee_rate() {
            return share_fee_rate;
        }

        public void setShare_fee_rate(String share_fee_rate) {
            this.share_fee_rate = share_fee_rate;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }

    /**
     * One upgrade requirement row. Unlike ConditionInfoBean it adds desc, value and unit, and has
     * no char field.
     */
    public static class ConditionBean {
        private String desc;
        private String key;
        private String contrast_val;
        private String value;

        String unit;
        /**
         * A primitive boolean, so a missing result reads false and cannot be told apart from a
         * failed comparison.
         */
        private boolean contrast_ok;

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getContrast_val() {
            return contrast_val;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setContrast_val(String contrast_val) {
            this.contrast_val = contrast_val;
        }

        public boolean isContrast_ok() {
            return contrast_ok;
        }

        public void setContrast_ok(boolean contrast_ok) {
            this.contrast_ok = contrast_ok;
        }
    }


}
