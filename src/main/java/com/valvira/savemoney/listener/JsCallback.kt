/*
 * Receives type-coded string messages, which JsInterface sends on to the hosting screen.
 */
package com.valvira.savemoney.listener

interface JsCallback {
    fun jsCallback(type_id: Int, data: String)
}
