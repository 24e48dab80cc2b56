/*
 * Carries only the ambush string, the same field GoodsBuyUrlBean holds, in a BaseBean subclass
 * typed to itself.
 */
package com.valvira.savemoney.bean.goods;

import com.valvira.savemoney.bean.BaseBean;

public class NewPasswordBean extends BaseBean<NewPasswordBean> {

    /**
     * ambush : {aidcode}
     */

    private String ambush;

    public String getAmbush() {
        return ambush;
    }

    public void setAmbush(String ambush) {
        this.ambush = ambush;
    }
}
