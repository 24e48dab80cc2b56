/*
 * Serializable holder of one category record with two int ids, a String cat_id and a nullable
 * Integer source. Every field declared here is a String, int or Integer, all of which are
 * Serializable. No serialVersionUID is declared, so the JVM derives one from the class shape, and
 * adding or removing a field breaks reading of older serialized forms.
 */
package com.valvira.savemoney.bean.home;

import com.valvira.savemoney.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One goods category (also used as a tab: name and ids).
 */
public class ClassificationListBean extends BaseBean<List<ClassificationListBean>> implements Serializable {
    private int id;
    private String name;
    private String title;
    private String icon;
    private int cid;
    private String cat_id;
    /**
     * Boxed Integer, unlike the int ids, so it can stay null when absent; unboxing it into an int
     * while it is null throws NullPointerException.
     */
    private Integer source;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }
}
