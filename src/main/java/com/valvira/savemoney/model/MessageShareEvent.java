/*
 * Immutable holder: the code is fixed at construction and only read back through getCode.
 */
package com.valvira.savemoney.model;

/**
 * Posted on EventBus when a share comes back; code is the share's result code.
 */
public class MessageShareEvent {

    private int code;

    public MessageShareEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
