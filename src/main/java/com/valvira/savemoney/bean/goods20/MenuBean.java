package com.valvira.savemoney.bean.goods20;

/**
 * 商品首页菜单的bean
 */

public class MenuBean {
}
