/*
 * Holds an int me flag, a name, two String lists wait and success, and a money amount as text,
 * with plain accessors and no logic.
 */
package com.valvira.savemoney.bean.koc;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * The KOC sign-up state of the user.
 */
public class KocBean extends BaseBean<KocBean> {
    private int me;
    private String name;
    /**
     * Both lists stay null until set, and the getters return the stored references, so a caller
     * must check for null before iterating.
     */
    private List<String> wait;
    private List<String> success;
    private String money;

    public int getMe() {
        return me;
    }

    public void setMe(int me) {
        this.me = me;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getWait() {
        return wait;
    }

    public void setWait(List<String> wait) {
        this.wait = wait;
    }

    public List<String> getSuccess() {
        return success;
    }

    public void setSuccess(List<String> success) {
        this.success = success;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
