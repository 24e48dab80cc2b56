/*
 * Stores the values for opening a purchase link: url, deeplinkUrl, spPageUrl, inviteCode, the
 * ambush string and the int need_bind_tb flag. It extends BaseBean with itself as the type
 * argument and only stores values.
 */
package com.valvira.savemoney.bean.goods;

import com.valvira.savemoney.bean.BaseBean;

public class GoodsBuyUrlBean extends BaseBean<GoodsBuyUrlBean> {

    /**
     * ambush : {aidcode}
     * url : https://item.taobao.com/item.htm?id=557889556107
     */

    private String ambush;
    private String url;
    // 是否需要绑定淘宝的渠道
    private int need_bind_tb;

    /**
     * Each of these Strings is null until set. This class gives no preference to one link over
     * another.
     */
    private String inviteCode;
    private String deeplinkUrl;
    private String spPageUrl;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getSpPageUrl() {
        return spPageUrl;
    }

    public void setSpPageUrl(String spPageUrl) {
        this.spPageUrl = spPageUrl;
    }

    public String getAmbush() {
        return ambush;
    }

    public void setAmbush(String ambush) {
        this.ambush = ambush;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns 0 when never set, the same as an explicit 0.
     */
    public int getNeed_bind_tb() {
        return need_bind_tb;
    }

    public void setNeed_bind_tb(int need_bind_tb) {
        this.need_bind_tb = need_bind_tb;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }
}
