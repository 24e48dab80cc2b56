/*
 * A plain holder that the parser fills. Subclasses pass themselves, or a list of themselves, as T,
 * so data holds the typed payload.
 */
package com.valvira.savemoney.bean;

/**
 * The reply every API call is parsed into: code 0 is success, msg the server's message, data the
 * payload; isNetError marks a reply made up locally when the request itself failed.
 */
public class BaseBean<T> {
    public int code;
    public String msg;
    public T data;
    /**
     * There is no accessor for this flag; code reads the public field.
     */
    public boolean isNetError;

    public BaseBean() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
