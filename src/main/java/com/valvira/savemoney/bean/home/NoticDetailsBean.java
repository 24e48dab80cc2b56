/*
 * Empty subclass fixing BaseBean's type argument to a single NoticBean.
 */
package com.valvira.savemoney.bean.home;

import com.valvira.savemoney.bean.BaseBean;

public class NoticDetailsBean extends BaseBean<NoticBean> {
}
