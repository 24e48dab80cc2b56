/*
 * Response wrapper typing its BaseBean payload as a list of strings.
 */
package com.valvira.savemoney.bean.life;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

public class HotKeyBean extends BaseBean<List<String>> {
}
