/*
 * Groups three int counters with one PublicBean under n_share, all stored and returned as given
 * with no logic; unlike TaskBaseBean it does not extend BaseBean.
 */
package com.valvira.savemoney.bean.task;

import com.valvira.savemoney.bean.other.PublicBean;

public class NewTaskBean {

    private int n_invite_count;
    /**
     * Null until set, so callers must check it before reading its fields.
     */
    private PublicBean n_share;
    private int n_invite;
    private int n_taobao;

    public int getN_invite_count() {
        return n_invite_count;
    }

    public void setN_invite_count(int n_invite_count) {
        this.n_invite_count = n_invite_count;
    }

    public PublicBean getN_share() {
        return n_share;
    }

    public void setN_share(PublicBean n_share) {
        this.n_share = n_share;
    }

    public int getN_invite() {
        return n_invite;
    }

    public void setN_invite(int n_invite) {
        this.n_invite = n_invite;
    }

    public int getN_taobao() {
        return n_taobao;
    }

    public void setN_taobao(int n_taobao) {
        this.n_taobao = n_taobao;
    }
}
