/*
 * Shows the user's consultant contact. On start it requests the consultant's WeChat ID and QR
 * image URL, fills in the ID text and QR image, and lets the user share the QR image or copy the
 * ID. Both button handlers read topWxBean, which the success callback replaces, so before a
 * successful response they act on the default empty bean.
 */
package com.valvira.savemoney.activity.mine

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.mine.TopWxBean
import com.valvira.savemoney.dialog.MyToast
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.ClipboardUtils
import com.valvira.savemoney.tools.GlideLoadUtils
import com.valvira.savemoney.tools.ShareTools

class ConsultantActivity : BaseActivity() {
    private val TAG = "ConsultantActivity"

    /**
     * Starts as an empty bean and is replaced only when a response carries non-null data; a failed
     * request leaves it unchanged.
     */
    private var topWxBean: TopWxBean = TopWxBean()

    override fun getLayout(): Int {
        return R.layout.activity_consultant_layout
    }

    override fun initView() {
        val tvName = findViewById<TextView>(R.id.tv_header_00_title)
        tvName.text = "联系顾问"

        findViewById<TextView>(R.id.tv_shareCode).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Without a QR URL the share popup is not opened, and a toast explains why.
                if (TextUtils.isEmpty(topWxBean.wx_qr)) {
                    Toast.makeText(this@ConsultantActivity, "您的顾问未上传二维码，请稍后再试", Toast.LENGTH_SHORT).show()
                } else {
                    ShareTools.createPopupShareImg(this@ConsultantActivity, topWxBean.wx_qr)
                }
            }
        })

        findViewById<TextView>(R.id.tv_copyWxNum).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Copies whatever ID topWxBean currently holds, even before the request has
                // returned, and always reports success.
                ClipboardUtils.copyText(this@ConsultantActivity, topWxBean.wx)
                MyToast.showSuccessToast(this@ConsultantActivity, "复制成功")
            }
        })
    }

    override fun initData() {
        loadingShow()
        rqConsultantWX()
    }

    private fun rqConsultantWX() {
        // The request sends no parameters; the map is passed empty.
        var param = HashMap<String , String>()
        mHttpRequest.toGetRequest_T(API.ACTIVE_GETTOPWX,
            this,
            param,
            TopWxBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    loadingDismiss()
                    if (bean.data != null) {
                        topWxBean = bean.data as TopWxBean
                        var tvWxNum = findViewById<TextView>(R.id.tv_WxNum)
                        tvWxNum.text = "微信号：" + topWxBean.wx
                        // The QR image is loaded only when a URL exists; otherwise the image view
                        // keeps its current content.
                        if (!TextUtils.isEmpty(topWxBean.wx_qr)) {
                            GlideLoadUtils.getInstance().glideLoad(this@ConsultantActivity, topWxBean.wx_qr, findViewById<ImageView>(R.id.QrCode_img), R.mipmap.loadfail, 1)
                        }
                    }
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    // Failure only dismisses the loading indicator and logs; nothing is shown to
                    // the user, and the text and image stay as they were.
                    loadingDismiss()
                    Log.d(TAG, "onFailed返回>>>>>：" + bean?.code + " >>msg:" + bean?.msg)
                }
            }, true, this)
    }

    fun goBack(v: View) {
        finish()
    }
}
