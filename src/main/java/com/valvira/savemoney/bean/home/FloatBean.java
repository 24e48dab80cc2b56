/*
 * Unlike the others, parameterizes BaseBean with AdvertisingModel, not itself.
 */
package com.valvira.savemoney.bean.home;

import com.valvira.savemoney.bean.BaseBean;
import com.valvira.savemoney.bean.goods20.AdvertisingModel;

public class FloatBean extends BaseBean<AdvertisingModel> {

}
