package com.valvira.savemoney.model;

/**
 * Posted on EventBus when a share has been made; it carries nothing.
 */
public class ShareEvent {
}
