/*
 * Callback that hands a finished Bitmap to the code that asked for it.
 */
package com.valvira.savemoney.listener

import android.graphics.Bitmap

interface AsBitmapListener {
    fun onAsBitmap(bitmap: Bitmap)
}
