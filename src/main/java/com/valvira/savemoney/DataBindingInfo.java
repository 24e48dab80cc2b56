/*
 * Empty class with no members; nothing in it runs.
 */
package com.valvira.savemoney;

public class DataBindingInfo {
}
