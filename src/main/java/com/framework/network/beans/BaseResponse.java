/*
 * A plain public-field holder for one parsed reply, with an untyped payload.
 */
package com.framework.network.beans;

/**
 * Reply envelope of the API: code (0 is success), msg and the payload data.
 */
public class BaseResponse {
    public int code;
    public String msg;
    public Object data;
}
