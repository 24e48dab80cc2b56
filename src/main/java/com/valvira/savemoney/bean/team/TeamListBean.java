/*
 * Carries one team reply: a page of members in lists, the hasChildren number, totals in statistics
 * and the parent's nickname. TeamListBean is its own payload type, as the BaseBean argument shows,
 * and the three nested static classes give the shape of the nested objects. Every figure, even
 * counts and amounts, is a String, so nothing is summed, compared or parsed in this class.
 */
package com.valvira.savemoney.bean.team;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * The team members with statistics.
 */
public class TeamListBean extends BaseBean<TeamListBean> {
    /**
     * Holds the list object as set, with no copy. It stays null until set, so callers check it
     * before iterating.
     */
    private List<ListsBean> lists;
    /**
     * This is an int, not a boolean, so any number that is set is kept as it stands, and callers
     * compare it themselves.
     */
    private int hasChildren;
    /**
     * Null until set, like parent, because nothing here supplies an empty default.
     */
    private StatisticsBean statistics;
    private ParentBean parent;

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public int getHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(int hasChildren) {
        this.hasChildren = hasChildren;
    }

    public StatisticsBean getStatistics() {
        return statistics;
    }

    public void setStatistics(StatisticsBean statistics) {
        this.statistics = statistics;
    }

    public ParentBean getParent() {
        return parent;
    }

    public void setParent(ParentBean parent) {
        this.parent = parent;
    }

    /**
     * One member row. It holds id, avatar, nickname, phone and register_time, then amounts and
     * invite counts for today and for the month, all as strings.
     */
    public static class ListsBean {
        private String id;
        private String avatar;
        private String nickname;
        private String phone;
        private String register_time;
        private String today_amount;
        /**
         * today_amount and month_amount are separate fields, so neither is derived from the other
         * here. The same holds for the two invite counts.
         */
        private String month_amount;
        private String today_invite_count;
        private String month_invite_count;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRegister_time() {
            return register_time;
        }

        public void setRegister_time(String register_time) {
            this.register_time = register_time;
        }

        public String getToday_amount() {
            return today_amount;
        }

        public void setToday_amount(String today_amount) {
            this.today_amount = today_amount;
        }

        public String getMonth_amount() {
            return month_amount;
        }

        public void setMonth_amount(String month_amount) {
            this.month_amount = month_amount;
        }

        public String getToday_invite_count() {
            return today_invite_count;
        }

        public void setToday_invite_count(String today_invite_count) {
            this.today_invite_count = today_invite_count;
        }

        public String getMonth_invite_count() {
            return month_invite_count;
        }

        public void setMonth_invite_count(String month_invite_count) {
            this.month_invite_count = month_invite_count;
        }
    }

    /**
     * Team totals as two strings. No rule here ties active_count to total_count, so active_count
     * can exceed total_count if it is set that way.
     */
    public static class StatisticsBean {
        private String total_count;
        private String active_count;

        public String getTotal_count() {
            return total_count;
        }

        public void setTotal_count(String total_count) {
            this.total_count = total_count;
        }

        public String getActive_count() {
            return active_count;
        }

        public void setActive_count(String active_count) {
            this.active_count = active_count;
        }
    }

    /**
     * Only the parent's nickname is kept.
     */
    public static class ParentBean {
        private String nickname;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
