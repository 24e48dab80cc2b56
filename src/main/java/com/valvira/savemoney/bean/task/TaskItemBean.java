/*
 * Groups the task slots of one category: most are PublicBean values and two are booleans, each
 * with a plain getter and setter and no logic. The same PublicBean type backs every object slot,
 * so which of its fields a slot fills is decided by whatever sets it, not here.
 */
package com.valvira.savemoney.bean.task;

import com.valvira.savemoney.bean.other.PublicBean;

//代表分类下所有item
public class TaskItemBean {

    private PublicBean share;
    private PublicBean order;
    private PublicBean invite;
    private PublicBean browse;
    private PublicBean buy;
    private PublicBean collect;
    /**
     * use_time and svideo are booleans, unlike the other slots, so they hold a single true or
     * false and none of the counts or goods a PublicBean carries; both read false until set.
     */
    private boolean use_time;
    private boolean svideo;

    /**
     * These four slots are also PublicBean references that stay null until set, so code reading
     * any of them must check for null before calling its getters.
     */
    private PublicBean mongo_week;
    private PublicBean cash_coupon_five;
    private PublicBean free_card_ten;
    private PublicBean didi_thirty;

    public PublicBean getMongo_week() {
        return mongo_week;
    }

    public void setMongo_week(PublicBean mongo_week) {
        this.mongo_week = mongo_week;
    }

    public PublicBean getCash_coupon_five() {
        return cash_coupon_five;
    }

    public void setCash_coupon_five(PublicBean cash_coupon_five) {
        this.cash_coupon_five = cash_coupon_five;
    }

    public PublicBean getFree_card_ten() {
        return free_card_ten;
    }

    public void setFree_card_ten(PublicBean free_card_ten) {
        this.free_card_ten = free_card_ten;
    }

    public PublicBean getDidi_thirty() {
        return didi_thirty;
    }

    public void setDidi_thirty(PublicBean didi_thirty) {
        this.didi_thirty = didi_thirty;
    }

    public PublicBean getOrder() {
        return order;
    }

    public void setOrder(PublicBean order) {
        this.order = order;
    }

    public PublicBean getInvite() {
        return invite;
    }

    public void setInvite(PublicBean invite) {
        this.invite = invite;
    }

    public boolean isUse_time() {
        return use_time;
    }

    public void setUse_time(boolean use_time) {
        this.use_time = use_time;
    }

    public PublicBean getBuy() {
        return buy;
    }

    public void setBuy(PublicBean buy) {
        this.buy = buy;
    }

    public PublicBean getShare() {
        return share;
    }

    public void setShare(PublicBean share) {
        this.share = share;
    }

    public PublicBean getCollect() {
        return collect;
    }

    public void setCollect(PublicBean collect) {
        this.collect = collect;
    }

    public PublicBean getBrowse() {
        return browse;
    }

    public void setBrowse(PublicBean browse) {
        this.browse = browse;
    }

    public boolean isSvideo() {
        return svideo;
    }

    public void setSvideo(boolean svideo) {
        this.svideo = svideo;
    }
}
