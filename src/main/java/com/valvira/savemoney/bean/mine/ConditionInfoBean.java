/*
 * Describes one condition checked against a target: a char marker, a current value, a key, a
 * comparison value and a boolean result, matching the sample in the class comment. PrivilegeBean's
 * nested ConditionBean uses it for both its team and order entries.
 */
package com.valvira.savemoney.bean.mine;

import com.google.gson.annotations.SerializedName;

public class ConditionInfoBean {

    /**
     * char : 1
     * val : 3027
     * key : order
     * contrast_val : 72000
     * contrast_ok : true
     */
    @SerializedName("char")
    private String charX;
    private String val;
    private String key;
    private String contrast_val;
    /**
     * A primitive boolean, so an absent key reads false and looks the same as a failed comparison.
     */
    private boolean contrast_ok;

    public String getCharX() {
        return charX;
    }

    public void setCharX(String charX) {
        this.charX = charX;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContrast_val() {
        return contrast_val;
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
