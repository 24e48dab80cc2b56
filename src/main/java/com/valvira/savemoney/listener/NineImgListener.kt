/*
 * Reports a tapped image's position, URL, full URL list and view.
 */
package com.valvira.savemoney.listener

import android.widget.ImageView

interface NineImgListener {
    fun onItemImgClickListener(position: Int, url: String, urlList: MutableList<String>, imgView: ImageView)
}
