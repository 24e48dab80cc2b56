/*
 * Holds one withdrawal record, and a reply carries a list of these. status is an int, while
 * amount, created_at and remark are strings.
 */
package com.valvira.savemoney.bean.withdrawal;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * One withdrawal record.
 */
public class WithdrawalRecordBean extends BaseBean<List<WithdrawalRecordBean>> {
    /**
     * No status codes are defined here, so callers map the number themselves. An unset status
     * reads as 0.
     */
    private int status;
    private String amount;
    private String created_at;
    private String remark;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
