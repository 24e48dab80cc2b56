/*
 * Plain data holder for one grid entry. Each private field is read and written only through its
 * matching getter and setter, with no checks, so whatever the caller or a deserializer stores
 * comes back unchanged.
 */
package com.valvira.savemoney.bean.goods20;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * One entry of a menu grid: icon or local drawable, title and where a tap leads.
 */
public class SiteBean extends BaseBean<List<SiteBean>> {
    private String id;
    private String icon;
    private String title;
    private String name;
    private String url;
    /**
     * skip, brand_type and resourceId are primitive ints, so a value that is never set reads as 0
     * rather than null, and that 0 cannot be told apart from an explicitly stored 0.
     */
    private int skip;
    private int brand_type;
    private int resourceId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public int getBrand_type() {
        return brand_type;
    }

    public void setBrand_type(int brand_type) {
        this.brand_type = brand_type;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
