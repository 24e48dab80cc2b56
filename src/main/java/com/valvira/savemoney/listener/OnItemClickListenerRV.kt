/*
 * Reports a clicked list item's view, its position and a type string.
 */
package com.valvira.savemoney.listener

import android.view.View

interface OnItemClickListenerRV {
    fun onItemClickListener(view: View, position: Int, type: String)
}
