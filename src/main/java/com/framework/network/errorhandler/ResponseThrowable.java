/*
 * Error returned by ExceptionHandler with the original throwable, a code, optional server data and
 * a message in public fields; the constructors leave message null for callers to set.
 */
package com.framework.network.errorhandler;

public class ResponseThrowable extends Throwable {
    public Throwable throwable;
    public int code;
    public String data; //如果有特殊需求：需要根据接口失败回传数据，增加data保存回传的数据
    public String message;

    public ResponseThrowable(Throwable throwable,int code){
        this.throwable = throwable;
        this.code  =code;
    }

    public ResponseThrowable(Throwable throwable,int code,String data){
        this.throwable = throwable;
        this.code = code;
        this.data = data;
    }
}
