/*
 * Holds the whole task-page state as one mutable object: balances as strings, a sign-in day count
 * with two lists, several TaskItemBean groups, flag fields and a make-up sign-in section. Every
 * member is a field with a getter and setter that store and return values as given, so nothing
 * ties related fields together; for example checkInDay and the size of checkIn are never compared.
 * Nested beans and lists start null, ints and the long start at 0, and booleans start false. It
 * extends BaseBean parameterized with its own type.
 */
package com.valvira.savemoney.bean.task;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

public class TaskBaseBean extends BaseBean<TaskBaseBean>{

    private String money;
    private String coin;
    private int checkInDay;
    private TaskItemBean normal;
    /**
     * Both lists are returned as the same objects the setters received, so editing a returned list
     * changes this bean; their lengths are never checked, so day7 is not forced to hold seven
     * entries.
     */
    private List<SigninBean> day7;
    private List<SigninCalendarBean> checkIn;

    /**
     * These counters are ints while the taskXStatus group below is boolean, read through get and
     * is accessors respectively, so a new task field must pick its type and accessor to match the
     * group it joins.
     */
    private int food;
    private int recharge;
    private int other_invite;
    private boolean new_member;
    private int app_question;
    private int set_wechat;
    private boolean taskBrowseStatus;
    private boolean taskCollectStatus;
    private boolean taskShareGoodsStatus;
    private boolean taskUseTimeStatus;
    private boolean taskInviteStatus;
    private boolean taskBuyStatus;
    /**
     * A long, so it can hold values beyond 2147483647; no member here fixes its unit or converts
     * it.
     */
    private long time;
    /**
     * normal, other, three and coupon share the TaskItemBean type, so every group exposes the same
     * slots, and any slot a group is not given stays null.
     */
    private TaskItemBean other;
    private boolean normal_button;
    /**
     * new_task may be null, and its n_share may be null as well, so reading n_share needs two null
     * checks.
     */
    private NewTaskBean new_task;

    /**
     * repair_card and the two day counts are strings while needRepair is a boolean; no member
     * keeps needRepair consistent with the day values, and a day count must be parsed before any
     * arithmetic.
     */
    private String repair_card;
    private String need_repair_day;//补签天数
    private boolean needRepair;
    private String can_repair_day;//可补签天数

    private TaskItemBean three;
    private TaskItemBean coupon;

    public String getCan_repair_day() {
        return can_repair_day;
    }

    public void setCan_repair_day(String can_repair_day) {
        this.can_repair_day = can_repair_day;
    }

    public boolean isNeedRepair() {
        return needRepair;
    }

    public void setNeedRepair(boolean needRepair) {
        this.needRepair = needRepair;
    }

    public String getRepair_card() {
        return repair_card;
    }

    public void setRepair_card(String repair_card) {
        this.repair_card = repair_card;
    }

    public String getNeed_repair_day() {
        return need_repair_day;
    }

    public void setNeed_repair_day(String need_repair_day) {
        this.need_repair_day = need_repair_day;
    }

    public TaskItemBean getThree() {
        return three;
    }

    public void setThree(TaskItemBean three) {
        this.three = three;
    }

    public TaskItemBean getCoupon() {
        return coupon;
    }

    public void setCoupon(TaskItemBean coupon) {
        this.coupon = coupon;
    }

    public TaskItemBean getOther() {
        return other;
    }

    public void setOther(TaskItemBean other) {
        this.other = other;
    }

    public boolean isNormal_button() {
        return normal_button;
    }

    public void setNormal_button(boolean normal_button) {
        this.normal_button = normal_button;
    }

    public NewTaskBean getNew_task() {
        return new_task;
    }

    public void setNew_task(NewTaskBean new_task) {
        this.new_task = new_task;
    }

    public int getFood() {
        return food;
    }

    public void setFood(int food) {
        this.food = food;
    }

    public int getRecharge() {
        return recharge;
    }

    public void setRecharge(int recharge) {
        this.recharge = recharge;
    }

    public int getOther_invite() {
        return other_invite;
    }

    public void setOther_invite(int other_invite) {
        this.other_invite = other_invite;
    }

    public boolean isNew_member() {
        return new_member;
    }

    public void setNew_member(boolean new_member) {
        this.new_member = new_member;
    }

    public int getApp_question() {
        return app_question;
    }

    public void setApp_question(int app_question) {
        this.app_question = app_question;
    }

    public int getSet_wechat() {
        return set_wechat;
    }

    public void setSet_wechat(int set_wechat) {
        this.set_wechat = set_wechat;
    }

    public boolean isTaskBrowseStatus() {
        return taskBrowseStatus;
    }

    public void setTaskBrowseStatus(boolean taskBrowseStatus) {
        this.taskBrowseStatus = taskBrowseStatus;
    }

    public boolean isTaskCollectStatus() {
        return taskCollectStatus;
    }

    public void setTaskCollectStatus(boolean taskCollectStatus) {
        this.taskCollectStatus = taskCollectStatus;
    }

    public boolean isTaskShareGoodsStatus() {
        return taskShareGoodsStatus;
    }

    public void setTaskShareGoodsStatus(boolean taskShareGoodsStatus) {
        this.taskShareGoodsStatus = taskShareGoodsStatus;
    }

    public boolean isTaskUseTimeStatus() {
        return taskUseTimeStatus;
    }

    public void setTaskUseTimeStatus(boolean taskUseTimeStatus) {
        this.taskUseTimeStatus = taskUseTimeStatus;
    }

    public boolean isTaskInviteStatus() {
        return taskInviteStatus;
    }

    public void setTaskInviteStatus(boolean taskInviteStatus) {
        this.taskInviteStatus = taskInviteStatus;
    }

    public boolean isTaskBuyStatus() {
        return taskBuyStatus;
    }

    public void setTaskBuyStatus(boolean taskBuyStatus) {
        this.taskBuyStatus = taskBuyStatus;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCheckInDay() {
        return checkInDay;
    }

    public void setCheckInDay(int checkInDay) {
        this.checkInDay = checkInDay;
    }

    public void setCheckIn(List<SigninCalendarBean> checkIn) {
        this.checkIn = checkIn;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public TaskItemBean getNormal() {
        return normal;
    }

    public void setNormal(TaskItemBean normal) {
        this.normal = normal;
    }

    public List<SigninBean> getDay7() {
        return day7;
    }

    public void setDay7(List<SigninBean> day7) {
        this.day7 = day7;
    }

    public List<SigninCalendarBean> getCheckIn() {
        return checkIn;
    }
}
