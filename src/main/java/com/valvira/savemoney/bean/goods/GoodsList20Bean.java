/*
 * Pairs one video entry's id, video and pic strings and its browse_num count with a nested
 * GoodsList. It passes List<GoodsList20Bean> as BaseBean's type argument.
 */
package com.valvira.savemoney.bean.goods;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * One short video with its goods.
 */
public class GoodsList20Bean extends BaseBean<List<GoodsList20Bean>> {
    private String id;
    private String video;
    private String pic;
    private int browse_num;
    /**
     * Null until set. getGoods returns the stored GoodsList itself, so edits made through it
     * change this entry.
     */
    private GoodsList goods;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getBrowse_num() {
        return browse_num;
    }

    public void setBrowse_num(int browse_num) {
        this.browse_num = browse_num;
    }

    public GoodsList getGoods() {
        return goods;
    }

    public void setGoods(GoodsList goods) {
        this.goods = goods;
    }
}
