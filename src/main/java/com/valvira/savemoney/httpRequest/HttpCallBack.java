/*
 * One method per outcome, both taking a BaseBean, so a failure handler can read the same fields a
 * success carries.
 */
package com.valvira.savemoney.httpRequest;

import com.valvira.savemoney.bean.BaseBean;

/**
 * Result of one HttpRequest call, delivered on the main thread. onSuccess gets the parsed bean of
 * a code 0 reply; onFailed gets every other reply, or a bean made up locally.
 */
public interface HttpCallBack {
    void onSuccess(BaseBean bean);

    void onFailed(BaseBean bean);
}
