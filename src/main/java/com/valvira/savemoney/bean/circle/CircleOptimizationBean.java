/*
 * The parse target for the circle feed. T is List<CircleOptimizationBean>, so data is a list of
 * posts. A post carries its author, its copy, its media in material or video, and a recommended
 * product in recommend_good. Everything except recommend_type and the product's source is a string
 * held as sent.
 */
package com.valvira.savemoney.bean.circle;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

/**
 * One post of the money-saving circle (material or recommended goods).
 */
public class CircleOptimizationBean extends BaseBean<List<CircleOptimizationBean>> {
    /**
     * A string here, unlike the int ids of the brand beans.
     */
    private String id;
    private String tag;
    private String created_at;
    /**
     * Media strings for the post; null when the reply has none.
     */
    private List<String> material;
    /**
     * A count kept as text, as the reply sends it.
     */
    private String share_count;
    private String avatar;
    private String nickname;
    private String copy_writing;
    private String video;
    private String show_cover;
    private String show_title;
    private String title;
    private String flash_time_start;
    /**
     * An int code from the server; its values are not interpreted here.
     */
    private int recommend_type;
    /**
     * The recommended product as an object; null if the reply omits it.
     */
    private RecommendGoodBean recommend_good;
    /**
     * A separate string field beside recommend_good. Each is filled only from its own key.
     */
    private String recommend_good0;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public List<String> getMaterial() {
        return material;
    }

    public void setMaterial(List<String> material) {
        this.material = material;
    }

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCopy_writing() {
        return copy_writing;
    }

    public void setCopy_writing(String copy_writing) {
        this.copy_writing = copy_writing;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getShow_cover() {
        return show_cover;
    }

    public void setShow_cover(String show_cover) {
        this.show_cover = show_cover;
    }

    public String getShow_title() {
        return show_title;
    }

    public void setShow_title(String show_title) {
        this.show_title = show_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFlash_time_start() {
        return flash_time_start;
    }

    public void setFlash_time_start(String flash_time_start) {
        this.flash_time_start = flash_time_start;
    }

    public int getRecommend_type() {
        return recommend_type;
    }

    public void setRecommend_type(int recommend_type) {
        this.recommend_type = recommend_type;
    }

    public RecommendGoodBean getRecommend_good() {
        return recommend_good;
    }

    public void setRecommend_good(RecommendGoodBean recommend_good) {
        this.recommend_good = recommend_good;
    }

    public String getRecommend_good0() {
        return recommend_good0;
    }

    public void setRecommend_good0(String recommend_good0) {
        this.recommend_good0 = recommend_good0;
    }

    /**
     * A post's product card: id, picture, final price and commission as strings, plus an int
     * source.
     */
    public static class RecommendGoodBean {
        private String gid;
        private String pict_url;
        private String qh_final_price;
        /**
         * The commission is a string like the price, so any sum or comparison needs parsing first.
         */
        private String qh_final_commission;
        private String title;
        private int source;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getPict_url() {
            return pict_url;
        }

        public void setPict_url(String pict_url) {
            this.pict_url = pict_url;
        }

        public String getQh_final_price() {
            return qh_final_price;
        }

        public void setQh_final_price(String qh_final_price) {
            this.qh_final_price = qh_final_price;
        }

        public String getQh_final_commission() {
            return qh_final_commission;
        }

        public void setQh_final_commission(String qh_final_commission) {
            this.qh_final_commission = qh_final_commission;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }
    }
}
