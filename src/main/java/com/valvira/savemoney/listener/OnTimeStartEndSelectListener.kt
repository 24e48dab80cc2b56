/*
 * Returns a chosen start and end Date, either of which may be null.
 */
package com.valvira.savemoney.listener

import java.util.Date

interface OnTimeStartEndSelectListener {
    fun onTimeSelect(startData: Date?, endData: Date?)
}
