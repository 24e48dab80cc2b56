/*
 * Reports that work has finished, with an integer code and a message.
 */
package com.valvira.savemoney.listener

interface OnExecuteListener {

    fun onFinish(code: Int, msg: String)

}
