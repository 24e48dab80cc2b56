/*
 * The parse target and stored form of the user. The login reply's data is a UserInfoBean, and
 * MyApplication keeps one in mUser from startup. A fresh instance has every field null or 0, which
 * is what reInitPush sees as having no phone.
 */
package com.valvira.savemoney.bean.account;

import com.valvira.savemoney.bean.BaseBean;
import com.valvira.savemoney.model.VipCouponModel;

/**
 * The logged-in user as the login reply returns it (its data) and as UserManageUtil stores it.
 * An empty instance stands for "not logged in".
 */
public class UserInfoBean extends BaseBean<UserInfoBean> {
    /**
     * Null in the empty logged-out instance.
     */
    private String token;
    private String phone;
    private String uid;
    /**
     * An int flag from the server, kept exactly as sent.
     */
    private int is_bind_parent;
    private CurrentUserInfoBean userinfo;
    private VipCouponModel vip_coupon;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getIs_bind_parent() {
        return is_bind_parent;
    }

    public void setIs_bind_parent(int is_bind_parent) {
        this.is_bind_parent = is_bind_parent;
    }

    public CurrentUserInfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(CurrentUserInfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public VipCouponModel getVip_coupon() {
        return vip_coupon;
    }

    public void setVip_coupon(VipCouponModel vip_coupon) {
        this.vip_coupon = vip_coupon;
    }
}
