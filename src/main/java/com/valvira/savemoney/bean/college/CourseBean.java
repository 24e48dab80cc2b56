/*
 * Carries one college course: cover, title, texts, play time, counters, flags, link, content and
 * share data. Each accessor reads or writes one field directly, without validation. Object fields
 * stay null, and ints and booleans stay 0 and false, until they are set.
 */
package com.valvira.savemoney.bean.college;

/**
 * One course of the college.
 */
public class CourseBean {
    private String id;
    private String cover;
    private String title;
    private String recommend_text;
    private String video_play_time;
    /**
     * watch is an int count while the like field is a String, so a caller that shows or adds to
     * both must convert like first.
     */
    private int watch;
    /**
     * The getters for this flag and is_like are getIs_video and getIs_like. They keep the field
     * names rather than the isVideo form.
     */
    private boolean is_video;
    private String video_desc;
    private boolean is_like;
    private String like;
    /**
     * An int whose values this class neither checks nor names. An unset instance also holds 0.
     */
    private int type;
    private String video_link;
    /**
     * Kept as raw text; no date parsing happens here.
     */
    private String created_at;
    private String content;
    private String share;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRecommend_text() {
        return recommend_text;
    }

    public void setRecommend_text(String recommend_text) {
        this.recommend_text = recommend_text;
    }

    public String getVideo_play_time() {
        return video_play_time;
    }

    public void setVideo_play_time(String video_play_time) {
        this.video_play_time = video_play_time;
    }

    public int getWatch() {
        return watch;
    }

    public void setWatch(int watch) {
        this.watch = watch;
    }

    public boolean getIs_video() {
        return is_video;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
    }

    public String getVideo_desc() {
        return video_desc;
    }

    public void setVideo_desc(String video_desc) {
        this.video_desc = video_desc;
    }

    public boolean getIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideo_link() {
        return video_link;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }
}
