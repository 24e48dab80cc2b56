/*
 * Wraps a single list of VideoComment objects. The getter hands back the same list reference the
 * setter stored, so changes a caller makes through it show here too.
 */
package com.valvira.savemoney.bean.goods20;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * The comments of one goods video.
 */
public class VideoCommentBean extends BaseBean<VideoCommentBean> {
    private List<VideoComment> comment;

    public List<VideoComment> getComment() {
        return comment;
    }

    public void setComment(List<VideoComment> comment) {
        this.comment = comment;
    }
}
