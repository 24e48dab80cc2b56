/*
 * Runs an Alipay payment for an order string and reports the outcome to a PayBackListener. payZFB
 * starts the SDK call on a new thread and posts the result map to a Handler. The Handler turns the
 * status into a listener call or a toast, depending on the flag given to payZFB.
 */
package com.valvira.savemoney.control

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Message

import com.alipay.sdk.app.PayTask
import com.valvira.savemoney.model.PayResult
import com.valvira.savemoney.tools.CommonUtil

/**
 * 支付宝支付控制类
 */
class PayControl(val mActivity: Activity, private val onPayBackListener: PayBackListener) {

    interface PayBackListener {
        fun onPayBackListener(code: String, msg: String?)
    }


    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val payResult =
                PayResult(msg.obj as Map<String, String>)
            val resultInfo = payResult.result
            val result = payResult.resultStatus
            val msgText = "支付异常：code:$result $resultInfo"
            // When true, only status 9000 reaches the listener and other statuses become toasts;
            // when false, every status, failures included, goes to the listener. A null status
            // makes result!! throw.
            if (isPaySuccessBack) {
                when (result) {
                    "9000" -> {
                        onPayBackListener.onPayBackListener(result!!, msgText)
                    }
                    "6001" -> {
                        CommonUtil.showToast(
                            mActivity,
                            "取消支付！"
                        )
                    }
                    "6002" -> {
                        CommonUtil.showToast(
                            mActivity,
                            "网络连接出错！"
                        )
                    }
                    else -> {
                        CommonUtil.showToast(
                            mActivity,
                            msgText
                        )
                    }
                }
            } else {
                onPayBackListener.onPayBackListener(result!!, msgText)
            }

        }
    }

    /**
     * Read when the result arrives, so a second payZFB before the first result changes how the
     * first is handled.
     */
    private var isPaySuccessBack = false

    /**
     * orderinformation
     */
    fun payZFB(orderInfo: String, isSuccessBack: Boolean) {
        isPaySuccessBack = isSuccessBack
        // payV2 blocks until the payment ends, so it runs on a worker thread and its result map
        // goes to mHandler as msg.obj.
        val payRunnable = Runnable {
            val alipay = PayTask(mActivity)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        val payThread = Thread(payRunnable)
        payThread.start()
    }

}
