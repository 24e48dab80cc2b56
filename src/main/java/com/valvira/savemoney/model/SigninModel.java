/*
 * Holds one user's sign-in state with plain getters and setters. The integer flags use the codes
 * given in the field comments: signed 0 or 1, receive mode 0, 1 or 2, and double reward 0 or 1.
 */
package com.valvira.savemoney.model;

public class SigninModel {

    private int isSigin ;//是否签到了(0:还没签，1：已经签过)
    /**
     * Kept as a plain string; nothing here parses or checks its format.
     */
    private String time ;
    private int isReceive ;//是否领取(1：正常领取双倍积分,0：普通状态，2：需要转发领取)
    private int isDouble;//是否双倍领取(0:第三天不是倍率领取,1:是第三天，是倍率领取)

    public int getIsSigin() {
        return isSigin;
    }

    public void setIsSigin(int isSigin) {
        this.isSigin = isSigin;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIsReceive() {
        return isReceive;
    }

    public void setIsReceive(int isReceive) {
        this.isReceive = isReceive;
    }

    public int getIsDouble() {
        return isDouble;
    }

    public void setIsDouble(int isDouble) {
        this.isDouble = isDouble;
    }
}
