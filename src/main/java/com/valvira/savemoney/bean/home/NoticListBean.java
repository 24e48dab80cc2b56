/*
 * Empty subclass fixing BaseBean's type argument to List of NoticBean.
 */
package com.valvira.savemoney.bean.home;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

public class NoticListBean extends BaseBean<List<NoticBean>> {
}
