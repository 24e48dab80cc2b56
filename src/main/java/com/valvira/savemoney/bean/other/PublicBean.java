/*
 * Carries one set of progress and reward values and is reused as the type of many different task
 * slots, with a plain getter and setter for each field and no logic of its own. It extends
 * BaseBean parameterized with its own type. Int counters start at 0, and the strings and the goods
 * list start at null until set.
 */
package com.valvira.savemoney.bean.other;

import com.valvira.savemoney.bean.BaseBean;
import com.valvira.savemoney.bean.task.TaskGoodsBean;

import java.util.List;

public class PublicBean extends BaseBean<PublicBean> {

    private String coin;
    /**
     * need and now, like total and the needX and nowX pairs below, are plain ints that no member
     * compares, so a caller deriving progress must guard need being 0 and avoid int division: now
     * 3 and need 5 give 3 / 5 = 0 unless cast first.
     */
    private int need;
    private String like;
    private int status;
    private String card;
    private String cardLevel;
    private String cardEt;
    /**
     * The getter returns this same list object, so changes a caller makes to it show up in the
     * bean; a null list is stored and returned as null.
     */
    private List<TaskGoodsBean> goods;
    private String growth;
    private String money;
    private int total;
    private int now;

    private int needCheck;
    private int nowCheck;
    private int needOrder;
    private int nowOrder;
    /**
     * Stored as an int rather than a boolean, so deciding which values count as finished is left
     * to callers.
     */
    private int isFinish;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public int getNeed() {
        return need;
    }

    public void setNeed(int need) {
        this.need = need;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getCardLevel() {
        return cardLevel;
    }

    public void setCardLevel(String cardLevel) {
        this.cardLevel = cardLevel;
    }

    public String getCardEt() {
        return cardEt;
    }

    public void setCardEt(String cardEt) {
        this.cardEt = cardEt;
    }

    public List<TaskGoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<TaskGoodsBean> goods) {
        this.goods = goods;
    }

    public String getGrowth() {
        return growth;
    }

    public void setGrowth(String growth) {
        this.growth = growth;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getNow() {
        return now;
    }

    public void setNow(int now) {
        this.now = now;
    }

    public int getNeedCheck() {
        return needCheck;
    }

    public void setNeedCheck(int needCheck) {
        this.needCheck = needCheck;
    }

    public int getNowCheck() {
        return nowCheck;
    }

    public void setNowCheck(int nowCheck) {
        this.nowCheck = nowCheck;
    }

    public int getNeedOrder() {
        return needOrder;
    }

    public void setNeedOrder(int needOrder) {
        this.needOrder = needOrder;
    }

    public int getNowOrder() {
        return nowOrder;
    }

    public void setNowOrder(int nowOrder) {
        this.nowOrder = nowOrder;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }
}
