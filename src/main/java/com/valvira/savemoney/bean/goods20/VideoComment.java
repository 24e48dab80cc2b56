/*
 * Mutable holder of one comment's nickname, behavior code and text, with no logic beyond its
 * accessors.
 */
package com.valvira.savemoney.bean.goods20;

/**
 * One comment shown over a goods video.
 */
public class VideoComment {
    private String nickname;
    /**
     * behavior is a primitive int, so an unset value reads as 0.
     */
    private int behavior;
    private String content;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getBehavior() {
        return behavior;
    }

    public void setBehavior(int behavior) {
        this.behavior = behavior;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
