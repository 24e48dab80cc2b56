/*
 * Response wrapper whose payload is typed as a single OrderBean, with no fields of its own.
 */
package com.valvira.savemoney.bean.life;

import com.valvira.savemoney.bean.BaseBean;

public class OrderDetailBean extends BaseBean<OrderBean> {

}
