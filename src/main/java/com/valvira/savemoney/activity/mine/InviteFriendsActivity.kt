/*
 * Loads invite poster data from API.POSTER_CENTER and fills in the invite code, a cover-flow
 * poster carousel and a share text. The flow runs initData, then rqData, then onSuccess, then
 * bindData. The buttons copy the code or the share text to the clipboard, or draw the selected
 * poster into a bitmap for sharing. myData and myAdapter are lateinit and set only after a
 * successful response, so every click handler first checks that they are initialized.
 */
package com.valvira.savemoney.activity.mine

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.mine.PosterAdapter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.mine.PostersBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.ClipboardUtils
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ScreenUtils
import com.valvira.savemoney.tools.ShareTools
import recycler.coverflow.RecyclerCoverFlow

/**
 * 邀请好友界面
 */
class InviteFriendsActivity : BaseActivity() {
    private val TAG = "InviteFriendsActivity"

    private val param = HashMap<String, String>()
    private lateinit var myData: PostersBean
    private var copyShareUrl = ""  // 要复制到剪贴板的分享文案：下载链接 + 邀请码

    override fun getLayout() = R.layout.activity_mine_invitefriends_layout
    override fun initView() {
        findViewById<TextView>(R.id.tv_header_00_title).text = "邀请好友"

        findViewById<TextView>(R.id.tv_invitefriends_copy).setOnClickListener {
            // A tap before the data arrives, or after a failed request, does nothing instead of
            // throwing.
            if (::myData.isInitialized) {
                ClipboardUtils.copyText(this@InviteFriendsActivity, findViewById<TextView>(R.id.tv_inviteFriends_password).getText())
                CommonUtil.showToast(this@InviteFriendsActivity, "已复制口令到粘贴板!")
            }
        }
        findViewById<TextView>(R.id.tv_inviteFriends_copyUrl).setOnClickListener {
            if (::myData.isInitialized) {
                ClipboardUtils.copyText(this, copyShareUrl)
                CommonUtil.showToast(this@InviteFriendsActivity, "已复制文案到粘贴板!")
            }
        }
        findViewById<TextView>(R.id.tv_inviteFriends_share).setOnClickListener {
            // 获取海报位图
            if (::myAdapter.isInitialized) ShareTools.createPopupShareBitmap(this@InviteFriendsActivity, viewConversionBitmap(myAdapter.itemViewArr[findViewById<RecyclerCoverFlow>(R.id.rv_poster).getSelectedPos().toString()]!!))
        }
    }

    override fun initData() {
        loadingShow()
        rqData()
    }

    /**
     * 获取数据
     */
    private fun rqData() {
        // Clearing the map means a repeated request sends no leftover parameters.
        param.clear()
        mHttpRequest?.toGetRequest_T(API.POSTER_CENTER, this, param, PostersBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                // Null data leaves myData uninitialized and skips binding, but the loading view is
                // dismissed either way.
                if (bean.data != null) {
                    myData = bean.data as PostersBean
                    bindData()
                }
                loadingDismiss()
            }

            override fun onFailed(bean: BaseBean<*>?) {
                CommonUtil.showToast(this@InviteFriendsActivity, bean?.msg)
                loadingDismiss()
            }
        }, true, this)
    }

    /**
     * 绑定数据
     */
    private fun bindData() {
        findViewById<TextView>(R.id.tv_inviteFriends_password).setText(myData.inviteCode)
        // The carousel is set up only when the list is non-empty and qr is present. Otherwise
        // myAdapter stays uninitialized and the share button does nothing.
        if (myData.list.size > 0) {
            if (!TextUtils.isEmpty(myData.qr)) {
                findViewById<RecyclerCoverFlow>(R.id.rv_poster).setAlphaItem(true)
                findViewById<RecyclerCoverFlow>(R.id.rv_poster).setIntervalRatio(1f)

                // 适配海报的宽高
                val pW = ScreenUtils.dp2px(this@InviteFriendsActivity, 200f)
                // The height keeps a 750:1334 ratio. For example, a pW of 400 px gives
                // 400*1334/750 = 711 px, since integer division truncates.
                val pH = (pW * 1334 / 750)
                findViewById<RecyclerCoverFlow>(R.id.rv_poster).layoutParams.height = pH

                myAdapter = PosterAdapter(this@InviteFriendsActivity, myData.list, myData, pW, pH)
                findViewById<RecyclerCoverFlow>(R.id.rv_poster).setAdapter(myAdapter)
            }
        }

        // The share text is built even when there are no posters, so copying it still works. An
        // empty qr leaves the link line blank.
        val s = "邀请您加入链信省钱，自动搜索淘宝天猫优惠券！先领券，再购物，更划算！" +
                "\n-------------" + "\n" +
                "下载链接：" + myData.qr + "\n" +
                "-------------" + "\n" +
                "注册填写邀请口令：" + myData.inviteCode
        copyShareUrl = s
    }

    private lateinit var myAdapter: PosterAdapter

    /**
     * 将view转变成bitmap
     * @param v
     * @return
     */
    private fun viewConversionBitmap(v: View): Bitmap {
        // The view must already be laid out, because createBitmap rejects a zero width or height.
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bitmap))
        return bitmap
    }

    fun goBack(v: View) {
        finish()
    }

}
