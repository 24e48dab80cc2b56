/*
 * Plain holder for one grid entry with an id, name, note and drawableId. Unlike most beans here,
 * it does not extend BaseBean.
 */
package com.valvira.savemoney.bean.home;

/**
 * One entry of a local type grid.
 */
public class HomeTypesBean {
    private int id;
    private String name;
    private String note;
    /**
     * drawableId is a primitive int, so an unset one reads as 0.
     */
    private int drawableId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
