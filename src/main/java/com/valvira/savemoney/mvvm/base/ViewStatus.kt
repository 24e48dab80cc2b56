package com.valvira.savemoney.mvvm.base

/**
 * 界面状态
 */

enum class ViewStatus {
    /**
     * 加载头中
     */
    LOADING,

    /**
     * 没有数据
     */
    EMPTY,

    /**
     * 显示内容
     */
    SHOW_CONTENT,

    /**
     * 网络错误
     */
    NETWORK_ERROR

}
