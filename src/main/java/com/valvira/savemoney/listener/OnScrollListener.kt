/*
 * Forwards RecyclerView scroll deltas dx and dy to an implementer.
 */
package com.valvira.savemoney.listener

import androidx.recyclerview.widget.RecyclerView

/**
 * Description:滑动监听
 */
interface OnScrollListener {
    fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
}
