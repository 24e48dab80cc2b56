/*
 * Immutable: the constructor sets code and msg once and they are only read afterwards, so every
 * subscriber that receives the event sees the same values.
 */
package com.valvira.savemoney.model;

/**
 * Posted on EventBus when a payment ends: code 0 is paid, any other code failed or was cancelled;
 * msg is the text to show.
 */
public class MessageEvent {

    private int code;
    private String msg;

    public MessageEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
