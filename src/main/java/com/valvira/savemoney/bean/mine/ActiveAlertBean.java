/*
 * Holds one alert's thumbnail, jump_url and title as Strings, and BaseBean is given a list of this
 * same class as its type argument. The accessors do no checks, so an unset jump_url comes back as
 * null.
 */
package com.valvira.savemoney.bean.mine;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * One pop-up activity alert.
 */
public class ActiveAlertBean extends BaseBean<List<ActiveAlertBean>> {
    private String thumbnail;
    private String jump_url;
    private String title;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
