/*
 * Holds one line of the task reward record, and a reply carries a list of these. reward_type and
 * growth are ints, while money and coin are strings, so the amounts are kept as received and never
 * parsed here.
 */
package com.valvira.savemoney.bean.task;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * One line of the task reward record.
 */
public class TaskDetailBean extends BaseBean<List<TaskDetailBean>> {
    /**
     * No set of allowed values is defined here, so any number that is set is kept, and an unset
     * value reads as 0.
     */
    private int reward_type;
    private String remark;
    private String time;
    private String money;
    private int growth;
    private String coin;

    public int getReward_type() {
        return reward_type;
    }

    public void setReward_type(int reward_type) {
        this.reward_type = reward_type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getGrowth() {
        return growth;
    }

    public void setGrowth(int growth) {
        this.growth = growth;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
