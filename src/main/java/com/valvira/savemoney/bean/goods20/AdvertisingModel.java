/*
 * Describes one advert entry: image, play time, url, name, ids, skip_type, activity and product
 * ids, brand numbers and a background colour string. It doesn't extend BaseBean. Accessors read
 * and write fields directly, with no checks.
 */
package com.valvira.savemoney.bean.goods20;

/**
 * One advert slot entry: its image and where a tap leads.
 */
public class AdvertisingModel {
    private String img_url;
    private String video_play_time;
    private String url;
    private String name;
    private String bid;
    /**
     * A String, not an int, so comparing it with a number needs parsing or a string match. Its
     * values aren't named here.
     */
    private String skip_type;
    private String activity_id;
    private String activity_source;
    private String product_id;
    /**
     * gid, bid, activity_id and product_id are Strings, while brand, source and brand_type are
     * ints that read 0 when unset.
     */
    private String gid;
    private int brand;
    private int source;
    private int brand_type;
    /**
     * Kept as the raw colour string. No colour parsing happens here, so a null or malformed value
     * passes straight to whatever parses it.
     */
    private String bg_color;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getVideo_play_time() {
        return video_play_time;
    }

    public void setVideo_play_time(String video_play_time) {
        this.video_play_time = video_play_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getSkip_type() {
        return skip_type;
    }

    public void setSkip_type(String skip_type) {
        this.skip_type = skip_type;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_source() {
        return activity_source;
    }

    public void setActivity_source(String activity_source) {
        this.activity_source = activity_source;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public int getBrand() {
        return brand;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getBrand_type() {
        return brand_type;
    }

    public void setBrand_type(int brand_type) {
        this.brand_type = brand_type;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }
}
