/*
 * Describes one flash-sale time point with time, desc, date, status, point_id and open_point. It
 * passes List<GoodsKillPointBean> as BaseBean's type argument. Every value except status is a
 * String, read and written without checks.
 */
package com.valvira.savemoney.bean.goods;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * One flash-sale time point.
 */
public class GoodsKillPointBean extends BaseBean<List<GoodsKillPointBean>> {
    private String time;
    private String desc;
    private String date;
    /**
     * An int status that stays 0 when never set; its values aren't named here.
     */
    private int status;
    private String point_id;
    private String open_point;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPoint_id() {
        return point_id;
    }

    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }

    public String getOpen_point() {
        return open_point;
    }

    public void setOpen_point(String open_point) {
        this.open_point = open_point;
    }
}
