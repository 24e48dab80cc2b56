/*
 * Runs the network actions of a goods detail screen: fetching a share code to copy or pass on,
 * fetching share links, and adding or removing a collection entry while updating a TextView's
 * label, colour and icon. Every request goes through the supplied HttpRequest and fills one shared
 * param map, which is cleared right before each call. Both share paths end in getTBOauthUrl when a
 * failure has code 1 and need_bind_tb equals 1; that method opens the returned url through
 * AlibcUtil. The collect calls need setData to have run first and do nothing otherwise.
 */
package com.valvira.savemoney.control.goods

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.valvira.savemoney.R
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.collect.CollectGoodsBean
import com.valvira.savemoney.bean.goods.GoodsBuyUrlBean
import com.valvira.savemoney.bean.goods.GoodsDetails
import com.valvira.savemoney.control.task.PerformTaskControl
import com.valvira.savemoney.dialog.MyToast0
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.listener.OnExecuteListener
import com.valvira.savemoney.tools.AlibcUtil
import com.valvira.savemoney.tools.ClipboardUtils
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ConstantTools

/**
 * 商品详情控制类
 */
class GoodsDetailsControl(private val mActivity: Activity, private val mHttpRequest: HttpRequest) {

    private val TAG = "GoodsDetailsControl"

    /**
     * Shared by every request method and cleared at the start of each, so it only ever holds the
     * params of the latest request; getTBOauthUrl clears it again from inside a failure callback.
     */
    private val param = HashMap<String, String>()

    /**
     * Checked with isInitialized in rqCollect and rqDelCollect; their success callbacks write
     * goods_collection_id back into this object.
     */
    private lateinit var goodsData: GoodsDetails
    /**
     * Overwritten by each successful rqNewPasswordData, so callers reading it get the last code
     * fetched.
     */
    var tbAmbush = ""  //淘口令


    // 收藏文字数组
    private val collectTxt = arrayOf("收藏", "已收藏")

    // 收藏icon数组
    private val collectIcon = arrayOf(R.mipmap.ic_goods_collection_00, R.mipmap.ic_goods_collection_01)
    //收藏字体颜色
    private val collectTxtColor = arrayOf(R.color.color515151, R.color.colored393d)


    /**
     * Must be called before rqCollect or rqDelCollect; those two return without sending anything
     * while this is unset.
     */
    fun setData(data: GoodsDetails) {
        goodsData = data
    }

    /**
     * 获取淘口令
     * isCopy：true  复制淘口令   false  分享
     */
    fun rqNewPasswordData(isCopy: Boolean, mIntent: Intent?, gid: String, title: String) {
        param.clear()
        param["gid"] = gid
        param["title"] = title
        mHttpRequest.toGetRequest_T(API.GOODS_SHRE_AMBUSH, mActivity, param, GoodsBuyUrlBean::class.java, object : HttpCallBack {

            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data != null) {
                    val data = bean.data as GoodsBuyUrlBean
                    tbAmbush = data.ambush

                    // The same response either goes to the clipboard with a toast or is added to
                    // the caller's intent as the "tbAmbush" extra before that activity starts.
                    if (isCopy) {
                        //复制
                        ClipboardUtils.copyText(mActivity, tbAmbush)
                        CommonUtil.showToast(mActivity, "淘口令已复制到粘贴板!")
                    } else {
                        //分享
                        mActivity.startActivity(mIntent?.putExtra("tbAmbush", tbAmbush))
                    }
                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                if (bean != null) {
                    // Only a code 1 failure that carries data gets a reaction; any other failure,
                    // or a null bean, is dropped without feedback.
                    if (bean.code == 1 && bean.data != null) {
                        val data = bean.data as GoodsBuyUrlBean
                        //1  此用户渠道是淘宝，但未关联淘宝账号
                        if (data.need_bind_tb == 1) {
                            //去获取切换的Url
                            getTBOauthUrl()
                            // Returning here skips the message toast below, so the user only sees
                            // the account binding page.
                            return
                        }
                        CommonUtil.showToast(mActivity, bean.msg)
                    }
                }
            }
        }, true, mActivity)
    }


    /**
     * 分享
     */
    fun rqShareData(goodsID: String, source: Int, mIntent: Intent, supplierCode : String?) {
        param.clear()
        param["gid"] = goodsID
        param["source"] = source.toString()
        param["is_share"] = "2"
        // isEmpty is true for null, so the !! below is only reached with a non-empty string; a
        // null or empty code leaves supplier_code out of the request.
        if(!TextUtils.isEmpty(supplierCode)){
            param["supplier_code"] = supplierCode!!
        }


        mHttpRequest.toGetRequest_T(API.ACCOUNT_GOODS_GETPOPURL, this, param, GoodsBuyUrlBean::class.java, object : HttpCallBack {

            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data != null) {
                    val data = bean.data as GoodsBuyUrlBean
                    mIntent.putExtra("goodsUrl", data.url)
                    mIntent.putExtra("inviteCode", data.inviteCode)
                    // Only source 7 adds the "qrCodeLink" extra; for any other source the intent
                    // gets just goodsUrl and inviteCode.
                    if (source == 7) {
                        mIntent.putExtra("qrCodeLink", data.spPageUrl)
                    }
                    mActivity.startActivity(mIntent)
                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                Log.d(TAG, "onFailed>>>code:" + bean?.code + ">>>msg:" + bean?.msg)
                if (bean != null) {
                    if (bean.code == 1 && bean.data != null) {
                        val data = bean.data as GoodsBuyUrlBean
                        //1  此用户渠道是淘宝，但未关联淘宝账号
                        if (data.need_bind_tb == 1) {
                            //去获取切换的Url
                            getTBOauthUrl()
                        } else {
                            // Unlike rqNewPasswordData, an empty message shows no toast here.
                            if (!TextUtils.isEmpty(bean.msg)) {
                                Toast.makeText(mActivity, bean.msg, Toast.LENGTH_SHORT).show()
                            }
                        }

                    }
                }
            }
        }, true, mActivity)

    }

    //获取切换的Url
    private fun getTBOauthUrl() {
        // Clearing is needed even though this request sends no params, because the map still holds
        // the gid and title or source of the share request whose failure led here.
        param.clear()
        mHttpRequest.toGetRequest_T(API.ACCOUNT_GETTAOBAOOAUTHURL, this, param, GoodsBuyUrlBean::class.java, object : HttpCallBack {

            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data != null) {
                    val data = bean.data as GoodsBuyUrlBean
                    AlibcUtil.toTradePage(mActivity, data.url)
                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                CommonUtil.showToast(mActivity, bean?.msg)
            }
        }, true, mActivity)

    }

    /**
     * 收藏
     */
    fun rqCollect(tv: TextView, brandID: Int, onExecuteListener: OnExecuteListener) {
        if (!this::goodsData.isInitialized) {
            return
        }
        param.clear()
        param["gid"] = goodsData.gid
        param["brandID"] = brandID.toString()
        param["source"] = goodsData.source.toString()
        mHttpRequest.toPostRequest(API.GOODS_ISCOOLECT, this, param, CollectGoodsBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data != null) {
                    val collectBean = bean.data as CollectGoodsBean

                    // Saving the returned id is what lets a later rqDelCollect send it as the "id"
                    // param.
                    goodsData.goods_collection_id = collectBean.id
                    isCollect(goodsData.goods_collection_id, tv)

                    MyToast0.showWarningToast(MyApplication.getInstance(), mActivity.getString(R.string.strCollectionCG));


                    // The collect task is only reported while taskCollectNumber is above zero.
                    if (ConstantTools.taskCollectNumber > 0) {
                        PerformTaskControl(mActivity).submitTask(1, goodsData.gid, goodsData.source, onExecuteListener)
                    }
                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                CommonUtil.showToast(mActivity, bean?.msg)
            }
        }, true, mActivity)
    }


    /**
     * 取消收藏
     */
    fun rqDelCollect(tv: TextView) {
        if (!this::goodsData.isInitialized) {
            return
        }
        param.clear()
        param["id"] = goodsData.goods_collection_id.toString()
        mHttpRequest.toPostRequest(API.GOODS_DELCOOLECT, this, param, BaseBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                // A success callback whose code is not 0 changes neither the stored id nor the
                // TextView.
                if (bean.code == 0) {
                    // Resetting to 0 makes isCollect pick the not-collected entries, and a later
                    // rqDelCollect would send "0".
                    goodsData.goods_collection_id = 0
                    isCollect(goodsData.goods_collection_id, tv)

                    MyToast0.showWarningToast(MyApplication.getInstance(), mActivity.getString(R.string.strCancelCollection));

                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                CommonUtil.showToast(mActivity, bean?.msg)
            }
        }, true, mActivity)
    }


    /**
     * 是否收藏  0未收藏  非0  已收藏
     */
    fun isCollect(isCollect: Int, tv: TextView) {
        // Any non-zero value, negative ones included, selects index 1: for example 0 gives "收藏",
        // color515151 and ic_goods_collection_00, while 57 gives "已收藏", colored393d and
        // ic_goods_collection_01.
        var state = 0
        if (isCollect != 0)
            state = 1

        tv.text = collectTxt[state]
        tv.setTextColor(ContextCompat.getColor(mActivity, collectTxtColor[state]))

        val drawable = ContextCompat.getDrawable(mActivity, collectIcon[state])
        // The icon is drawn above the text, sized to its intrinsic bounds, and replaces any other
        // compound drawables on the view.
        tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
    }


}
