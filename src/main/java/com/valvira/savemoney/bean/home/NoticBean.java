/*
 * Plain holder of one notice's id, title, content, created_at and admin, all kept as Strings.
 * Unlike the response beans in this package, it does not extend BaseBean.
 */
package com.valvira.savemoney.bean.home;

/**
 * One notice.
 */
public class NoticBean {
    private String id;
    private String title;
    private String content;
    /**
     * created_at is kept as text with no parsing, so any date handling is left to the caller.
     */
    private String created_at;
    private String admin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }
}
