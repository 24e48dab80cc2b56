/*
 * Holds imgData, inviteCode and qr as Strings, plus a list of Strings. Nothing here decodes
 * imgData or builds an image from it.
 */
package com.valvira.savemoney.bean.mine;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * The invitation posters.
 */
public class PostersBean extends BaseBean<PostersBean> {
    private String imgData;
    private String inviteCode;
    private String qr;
    /**
     * Null until set; the getter returns the stored list itself, so changes made through it show
     * in this object.
     */
    private List<String> list;

    public String getImgData() {
        return imgData;
    }

    public void setImgData(String imgData) {
        this.imgData = imgData;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
