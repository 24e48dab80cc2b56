/*
 * One VIP tier: a level number, a range text et, four fee rate strings (self, first team level,
 * second team level and share) and an achieve_val string. Range text such as "101~300" or
 * "30000~-" is kept whole, so callers must split it on ~ themselves. Rates keep their percent
 * signs, as in "8%", so numeric use means stripping the sign and parsing the rest.
 */
package com.valvira.savemoney.bean.mine;

public class VipSettingsBean {

    /**
     * et : -
     * self_fee_rate : 0%
     * team_fee_one_rate : 0%
     * team_fee_two_rate : 0%
     * share_fee_rate : 0%
     * level : 0
     * <p>
     * et": "301~9999",
     * "self_fee_rate": "10%",
     * "team_fee_one_rate": "5%",
     * "team_fee_two_rate": "3%",
     * "share_fee_rate": "8%",
     * "level": 3
     */

    private String et;
    private String self_fee_rate;
    private String team_fee_one_rate;
    private String team_fee_two_rate;
    private String share_fee_rate;
    /**
     * A primitive int, so a missing level reads 0, the same value as the sample's base tier.
     */
    private int level;

    /**
     * Absent from the class sample; as a String it stays null whenever the data omits it.
     */
    private String achieve_val;

    public String getAchieve_val() {
        return achieve_val;
    }

    public void setAchieve_val(String achieve_val) {
        this.achieve_val = achieve_val;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public String getSelf_fee_rate() {
        return self_fee_rate;
    }

    public void setSelf_fee_rate(String self_fee_rate) {
        this.self_fee_rate = self_fee_rate;
    }

    public String getTeam_fee_one_rate() {
        return team_fee_one_rate;
    }

    public void setTeam_fee_one_rate(String team_fee_one_rate) {
        this.team_fee_one_rate = team_fee_one_rate;
    }

    public String getTeam_fee_two_rate() {
        return team_fee_two_rate;
    }

    public void setTeam_fee_two_rate(String team_fee_two_rate) {
        this.team_fee_two_rate = team_fee_two_rate;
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
