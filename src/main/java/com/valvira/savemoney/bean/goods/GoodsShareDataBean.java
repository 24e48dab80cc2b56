/*
 * Holds three share-related strings, qrData, imgData and inviteCode, with BaseBean typed to itself
 * as its parent.
 */
package com.valvira.savemoney.bean.goods;

import com.valvira.savemoney.bean.BaseBean;

public class GoodsShareDataBean extends BaseBean<GoodsShareDataBean> {


    /**
     * All three fields are plain Strings stored as given. Nothing here encodes or decodes the
     * image or QR content.
     */
    private String qrData;
    private String imgData;
    private String inviteCode;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getImgData() {
        return imgData;
    }

    public void setImgData(String imgData) {
        this.imgData = imgData;
    }

    public String getQrData() {
        return qrData;
    }

    public void setQrData(String qrData) {
        this.qrData = qrData;
    }
}
