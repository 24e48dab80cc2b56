/*
 * Delivers a string-to-string HashMap to the implementer of onSortListener.
 */
package com.valvira.savemoney.listener

import java.util.HashMap

interface OnSortListener {
    fun onSortListener(hashMap: HashMap<String, String>)
}
