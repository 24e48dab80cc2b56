/*
 * Holds the profile of the current user as plain mutable state: identity and contact strings, team
 * links through parent, parent_code and invite_code, level values, and several int flags. It
 * extends BaseBean with itself as the type argument, so one class is both the wrapper type and its
 * payload type. Accessors only read and write fields with no checks, so each value is whatever was
 * last set or the field's default.
 */
package com.valvira.savemoney.bean.account;

import com.valvira.savemoney.bean.BaseBean;
import com.valvira.savemoney.model.VipCouponModel;

public class CurrentUserInfoBean extends BaseBean<CurrentUserInfoBean> {

    private String nickname;
    private String avatar;
    private String phone;
    /**
     * Kept as an int, not a boolean. An unset field reads as 0, so callers cannot tell a missing
     * value from an explicit 0.
     */
    private int is_bind_wx;
    private String id;
    private String parent;
    private String invite_code;
    private int level;
    private String team_time;
    private String wx;
    private String wx_qr;
    /**
     * Times here, in team_time and in created_at are raw strings. Nothing in this class parses
     * them or checks their format.
     */
    private String first_login_times;
    /**
     * A count stored as int, so it starts at 0 and never reads as null, unlike the String fields
     * beside it.
     */
    private int children_num;

    /**
     * Returns null until setVip_coupon is called. The field is declared further down, which Java
     * allows for instance fields used inside methods.
     */
    public VipCouponModel getVip_coupon() {
        return vip_coupon;
    }

    public void setVip_coupon(VipCouponModel vip_coupon) {
        this.vip_coupon = vip_coupon;
    }

    /**
     * The int flags in this group work the same way: 0 by default, and their setters accept any
     * value without a range check.
     */
    private int is_bind_parent;
    private int isShowDD;
    private int is_logOff;
    private VipCouponModel vip_coupon;

    public int getIs_bind_parent() {
        return is_bind_parent;
    }

    public void setIs_bind_parent(int is_bind_parent) {
        this.is_bind_parent = is_bind_parent;
    }

    public int getIsShowDD() {
        return isShowDD;
    }

    public void setIsShowDD(int isShowDD) {
        this.isShowDD = isShowDD;
    }

    public int getIs_logOff() {
        return is_logOff;
    }

    public void setIs_logOff(int is_logOff) {
        this.is_logOff = is_logOff;
    }

    /**
     * parent_code is a separate String from parent, and the two setters are independent, so
     * nothing keeps the two values consistent.
     */
    private String parent_code;
    private int isCanRestParent;                            //是否可設置上級

    public String getParent_code() {
        return parent_code;
    }

    public void setParent_code(String parent_code) {
        this.parent_code = parent_code;
    }

    public int getIsCanRestParent() {
        return isCanRestParent;
    }

    public void setIsCanRestParent(int isCanRestParent) {
        this.isCanRestParent = isCanRestParent;
    }

    private String invitationPeople;

    public String getInvitationPeople() {
        return invitationPeople;
    }

    public void setInvitationPeople(String invitationPeople) {
        this.invitationPeople = invitationPeople;
    }

    /**
     * next_level_rate is a String while next_level is an int. A caller that needs the rate as a
     * number must parse it and handle a null or malformed value.
     */
    private String next_level_rate;
    private int next_level;
    private int partner_level;
    private int is_tb_bind;

    public String getNext_level_rate() {
        return next_level_rate;
    }

    public void setNext_level_rate(String next_level_rate) {
        this.next_level_rate = next_level_rate;
    }

    public int getNext_level() {
        return next_level;
    }

    public void setNext_level(int next_level) {
        this.next_level = next_level;
    }

    public int getPartner_level() {
        return partner_level;
    }

    public void setPartner_level(int partner_level) {
        this.partner_level = partner_level;
    }

    public int getIs_tb_bind() {
        return is_tb_bind;
    }

    public void setIs_tb_bind(int is_tb_bind) {
        this.is_tb_bind = is_tb_bind;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIs_bind_wx() {
        return is_bind_wx;
    }

    public void setIs_bind_wx(int is_bind_wx) {
        this.is_bind_wx = is_bind_wx;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Declared after its accessors, like vip_coupon. Field order has no effect on behaviour.
     */
    private String created_at;

    public String getTeam_time() {
        return team_time;
    }

    public void setTeam_time(String team_time) {
        this.team_time = team_time;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getWx_qr() {
        return wx_qr;
    }

    public void setWx_qr(String wx_qr) {
        this.wx_qr = wx_qr;
    }

    public int getChildren_num() {
        return children_num;
    }

    public void setChildren_num(int children_num) {
        this.children_num = children_num;
    }

    public String getFirst_login_times() {
        return first_login_times;
    }

    public void setFirst_login_times(String first_login_times) {
        this.first_login_times = first_login_times;
    }
}
