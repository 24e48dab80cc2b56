/*
 * Holds version details as Strings with plain accessors and no comparison logic.
 */
package com.valvira.savemoney.bean.mine;

import com.valvira.savemoney.bean.BaseBean;

/**
 * The newest app version.
 */
public class UpdateApkBean extends BaseBean<UpdateApkBean> {
    private String wx_appid;
    private String file_url;
    /**
     * version is text, so comparing it with another version needs parsing; a plain string compare
     * would put "1.10" before "1.9".
     */
    private String version;
    /**
     * is_force is a String, not a boolean, so callers must compare its text, and it is null when
     * never set.
     */
    private String is_force;
    private String update_record;

    public String getWx_appid() {
        return wx_appid;
    }

    public void setWx_appid(String wx_appid) {
        this.wx_appid = wx_appid;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIs_force() {
        return is_force;
    }

    public void setIs_force(String is_force) {
        this.is_force = is_force;
    }

    public String getUpdate_record() {
        return update_record;
    }

    public void setUpdate_record(String update_record) {
        this.update_record = update_record;
    }
}
