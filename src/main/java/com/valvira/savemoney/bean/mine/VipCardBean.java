/*
 * Response wrapper whose payload is typed as one VipSettingsBean, adding no fields of its own.
 */
package com.valvira.savemoney.bean.mine;

import com.valvira.savemoney.bean.BaseBean;

public class VipCardBean extends BaseBean<VipSettingsBean> {
}
