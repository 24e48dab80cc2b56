/*
 * An empty subclass that fixes BaseBean's type argument to List<GoodsList>.
 */
package com.valvira.savemoney.bean.goods;

import com.valvira.savemoney.bean.BaseBean;

import java.util.List;

public class GoodsDetailsRecommendBean extends BaseBean<List<GoodsList>> {
}
