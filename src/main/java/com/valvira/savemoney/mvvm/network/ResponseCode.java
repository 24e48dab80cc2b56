/*
 * Server result codes that NetWorkApi compares against BaseResponse.code.
 */
package com.valvira.savemoney.mvvm.network;

public class ResponseCode {
    /**
     * 结果码
     */
    public static final int SUCCESS = 0;//0成功
    public static final int LOGIN_INVALID = 540;//账号登录失效
}
