/*
 * Holds three string values, auth_code, platform_type and host, each set and read through its own
 * accessor pair, and names itself as BaseBean's type argument.
 */
package com.valvira.savemoney.bean.home;

import com.valvira.savemoney.bean.BaseBean;

/**
 * 一键上车返回参数实体bean
 */

public class ComeOnBean extends BaseBean<ComeOnBean> {
    /**
     * Null until set; no format check is applied.
     */
    private String auth_code;
    private String platform_type;
    private String host;

    public String getAuth_code() {
        return auth_code;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public String getPlatform_type() {
        return platform_type;
    }

    public void setPlatform_type(String platform_type) {
        this.platform_type = platform_type;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
