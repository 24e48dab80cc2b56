package com.valvira.savemoney.mvvm.eventbus;

/**
 * Integer codes carried in MyEvent.enventType. Receivers switch on these values, so each must stay
 * unique and keep its number once events are posted with it.
 */
public class EventType {
    public static final int UPGRADE_PROGRESS = 1;//升级进度条
    public static final int SOCKET_LOGIN = 2;//登录socket
    public static final int SOCKET_LOGOUT = 3;//退出socket
    public static final int SOCKET_MESSAGE = 4;//socket消息
    public static final int EXTRA_REWARD = 5;//额外赏金

    public static final int COIN_LESS = 6;//代币不足 游戏
    public static final int PRODUCT_BUY = 7;//购买成功
    public static final int PRODUCT_MERGE = 8;//合成成功
    public static final int PRODUCT_MOVE = 9;//邀请成功 移动礼物
    public static final int SHARE_WIDTHDRAWAL = 10;//分享提现
    public static final int REFRESH_GAME=11;//刷新游戏
    public static final int REFRESH_ORDER=12;//刷新订单
    public static final int REFRESH_LUCKDRAW_RECORD=13;//刷新抽奖 礼物合成首页/转盘
    public static final int SHOW_APP_CONFIG=14;//启动后加载
    public static final int LOAD_PAGER_DATA=15;//加载某一页数据
    public static final int SHOW_INVITE_DIALOG=16;//显示邀请弹窗
    public static final int SHOW_SIGN_DIALOG=17;//显示签到弹窗
    public static final int REFRESH_SIGN=18;//刷新签到
}
