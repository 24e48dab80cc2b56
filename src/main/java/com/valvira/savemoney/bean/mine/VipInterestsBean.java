/*
 * VIP status payload. It has int fields for the current, next and partner levels, growth values as
 * decimal strings, a description template, and the full list of VipSettingsBean tiers. The sample
 * lists six tiers, levels 0 to 5, each with its own range and fee rates. c_level and next_level
 * are plain ints and the list keeps whatever order it arrived in, so finding a matching tier means
 * searching vip_settings by level rather than indexing into it.
 */
package com.valvira.savemoney.bean.mine;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

public class VipInterestsBean extends BaseBean<VipInterestsBean> {

    /**
     * vip_need_alter : 0
     * partner_level : 0
     * c_level : 2
     * growth_diff : 110.00
     * c_growth : 10030.00
     * next_level : 3
     * achieveValDesc : 达到下一等级可获得%d%%推荐奖励
     * vip_settings : [{"et":"-","self_fee_rate":"0%","team_fee_one_rate":"0%","team_fee_two_rate":"0%","share_fee_rate":"0%","level":0},{"et":"~100","self_fee_rate":"5%","team_fee_one_rate":"1%","team_fee_two_rate":"0%","share_fee_rate":"2%","level":1,"c_growth":"200.00"},{"et":"101~300","self_fee_rate":"8%","team_fee_one_rate":"3%","team_fee_two_rate":"1%","share_fee_rate":"5%","level":2,"c_growth":"10030.00"},{"et":"301~9999","self_fee_rate":"10%","team_fee_one_rate":"5%","team_fee_two_rate":"3%","share_fee_rate":"8%","level":3},{"et":"10000~29999","self_fee_rate":"12%","team_fee_one_rate":"6%","team_fee_two_rate":"4%","share_fee_rate":"10%","level":4},{"et":"30000~-","self_fee_rate":"13%","team_fee_one_rate":"7%","team_fee_two_rate":"5%","share_fee_rate":"11%","level":5}]
     */

    private int vip_need_alter;
    private int partner_level;
    private int c_level;
    /**
     * Decimal text such as "110.00" or "10030.00". Parse before comparing, because string order
     * differs from numeric order: "110.00" sorts after "10030.00", since '1' beats '0' at the
     * second character, though 110 is smaller.
     */
    private String growth_diff;
    private String c_growth;
    private int next_level;
    /**
     * The sample is a format template with a %d placeholder and an escaped %% for a literal
     * percent sign, so formatting it with String.format needs an integral argument.
     */
    private String achieveValDesc;
    private List<VipSettingsBean> vip_settings;

    public int getVip_need_alter() {
        return vip_need_alter;
    }

    public void setVip_need_alter(int vip_need_alter) {
        this.vip_need_alter = vip_need_alter;
    }

    public int getPartner_level() {
        return partner_level;
    }

    public void setPartner_level(int partner_level) {
        this.partner_level = partner_level;
    }

    public int getC_level() {
        return c_level;
    }

    public void setC_level(int c_level) {
        this.c_level = c_level;
    }

    public String getGrowth_diff() {
        return growth_diff;
    }

    public void setGrowth_diff(String growth_diff) {
        this.growth_diff = growth_diff;
    }

    public String getC_growth() {
        return c_growth;
    }

    public void setC_growth(String c_growth) {
        this.c_growth = c_growth;
    }

    public int getNext_level() {
        return next_level;
    }

    public void setNext_level(int next_level) {
        this.next_level = next_level;
    }

    public String getAchieveValDesc() {
        return achieveValDesc;
    }

    public void setAchieveValDesc(String achieveValDesc) {
        this.achieveValDesc = achieveValDesc;
    }

    public List<VipSettingsBean> getVip_settings() {
        return vip_settings;
    }

    public void setVip_settings(List<VipSettingsBean> vip_settings) {
        this.vip_settings = vip_settings;
    }
}
