/*
 * Holds one cell of the sign-in calendar as a day number, a check flag and the doubleX marker.
 */
package com.valvira.savemoney.bean.task;

import com.google.gson.annotations.SerializedName;

/**
 * One day of the sign-in calendar: day 0 is a blank cell; doubleX 1 marks a double-reward day.
 */
public class SigninCalendarBean {
    private int day;
    private boolean check;
    /**
     * double is a Java keyword, so the field cannot carry that name. The Gson annotation maps the
     * JSON key double onto doubleX instead.
     */
    @SerializedName("double")
    private int doubleX;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * isCheck and getCheck both return this one field.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getDoubleX() {
        return doubleX;
    }

    public void setDoubleX(int doubleX) {
        this.doubleX = doubleX;
    }

    // Kotlin writes this as `check = true`.
    public boolean getCheck() {
        return check;
    }
}
