/*
 * Pairs an integer event code, such as an EventType constant, with an optional typed payload sent
 * through EventBusUtils.
 */
package com.valvira.savemoney.mvvm.eventbus;

public class MyEvent<T> {
    public int enventType;
    public T object;

    public MyEvent(int enventType) {
        this.enventType = enventType;
    }

    public MyEvent(int enventType, T object) {
        this.enventType = enventType;
        this.object = object;
    }
}
