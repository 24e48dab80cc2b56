/*
 * Fetches one set of take-out promotion data and then uses it to open a redeem page, copy a code
 * to the clipboard or build a shareable poster. rqData remembers the request type and stores the
 * returned TakeOutBean in mData. Each action first checks that mData is set; if it is not, the
 * action only repeats the request with the last types, so the user must act again once data
 * arrives. A failed type 1 request flagged with need_bind_tb sends the user to the authorization
 * page from getTBOauthUrl instead of showing the error.
 */
package com.valvira.savemoney.control

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.PublicWebViewActivity1
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.goods.GoodsBuyUrlBean
import com.valvira.savemoney.bean.other.TakeOutBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.listener.AsBitmapListener
import com.valvira.savemoney.tools.AlibcUtil
import com.valvira.savemoney.tools.ClipboardUtils
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.QRCodeUtil
import com.valvira.savemoney.tools.ScreenUtils
import com.valvira.savemoney.tools.ShareTools

class TakeOutoControl(private val mActivity:Activity, private val mHttpRequest: HttpRequest) {
    /**
     * Set only by a successful response with non-null data, so it is read only after the
     * isInitialized check that each action makes.
     */
    lateinit var mData:TakeOutBean
    /**
     * Shared by both requests and cleared before each one, so the authorization request goes out
     * with no parameters.
     */
    private val param=HashMap<String,String>()
    private var type=1
    private var elemeType=1
    private val titles= arrayOf("美团外卖","饿了么优惠券","饿了么新零售")

    fun rqData(type:Int,elemeType:Int){
        this.elemeType=elemeType
        this.type=type
        param.clear()
        param["type"]= type.toString()
        // An elemeType of 0 leaves eleme_type out of the query, e.g. type 1 with elemeType 0 sends
        // only type=1.
        if (elemeType!=0)param["eleme_type"]= elemeType.toString()
        mHttpRequest.toGetRequest_T(API.GET_TAKEOUT_INFO,this,param,TakeOutBean::class.java,object :HttpCallBack{
            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data!=null) mData=bean.data as TakeOutBean
            }

            override fun onFailed(bean: BaseBean<*>?) {
                //淘宝授权提醒
                if (type==1){
                    if (bean!=null&&bean.code==1&&bean.data!=null){
                        val mData=bean.data as TakeOutBean
                        if (mData.need_bind_tb==1){
                            getTBOauthUrl()
                            return
                        }
                    }
                }
                CommonUtil.showToast(mActivity,bean?.msg)
            }
        },true,mActivity)
    }

    private fun getTBOauthUrl(){
        param.clear()
        mHttpRequest.toGetRequest_T(API.ACCOUNT_GETTAOBAOOAUTHURL,this,param,GoodsBuyUrlBean::class.java,object :HttpCallBack{
            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data!=null){
                    val bean1=bean.data as GoodsBuyUrlBean
                    AlibcUtil.toTradePage(mActivity,bean1.url)
                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                CommonUtil.showToast(mActivity,bean?.msg)

            }

        },true,mActivity)

    }


    fun couponRedemption(type:Int){
        if (::mData.isInitialized){
            // Only type 0 opens the in-app web page, so its title always comes from titles[0]; any
            // other type hands click_url to AlibcUtil.toTradePage.
            if (type==0) mActivity.startActivity(Intent().setClass(mActivity, PublicWebViewActivity1::class.java)
                .putExtra("webUrl",mData.click_url)
                .putExtra("webTitle",titles[type]))
            else AlibcUtil.toTradePage(mActivity,mData.click_url)

        }else rqData(this.type,elemeType)
    }

    fun copyAmbush(){

        if (::mData.isInitialized) {
            ClipboardUtils.copyText(mActivity, mData.ambush)
            CommonUtil.showToast(mActivity, "口令已复制到粘贴板！")
        }
        else rqData(type,elemeType)
    }

    fun sharePosters(type:Int) {
        if (::mData.isInitialized){
            val  qrData:Bitmap
            val view=LayoutInflater.from(mActivity).inflate(R.layout.posters_take_layout,null,false)
            // Type 1 takes its QR code from wx_qrcode_url, which CommonUtil.generateBitmap
            // delivers through a callback. The poster is therefore rendered inside that callback,
            // after the QR image is set; rendering earlier would capture the layout without it.
            if (type==1){
                view.findViewById<LinearLayout>(R.id.ll_take_posters_bg).setBackgroundResource(R.drawable.ic_ele_posters_bg)
                view.findViewById<TextView>(R.id.tv_take_posters).text=mActivity.getString(R.string.str_longClick)
                view.findViewById<TextView>(R.id.tv_take_posters).setTextColor(ContextCompat.getColor(mActivity,R.color.colorWhite))
                CommonUtil.generateBitmap(mActivity,mData.wx_qrcode_url,object :AsBitmapListener{
                    override fun onAsBitmap(bitmap: Bitmap) {
                        view.findViewById<ImageView>(R.id.img_take_posters_qr).setImageBitmap(bitmap)
                        var bitmap1=CommonUtil.getPosterImage(view,750, 1334)
                        if (bitmap1!=null)ShareTools.createVipshopPopupShare(mActivity,bitmap1,-1,"")
                    }

                })
            }
            else{
                view.findViewById<LinearLayout>(R.id.ll_take_posters_bg).setBackgroundResource(R.drawable.ic_mt_posters_bg)
                 // Other types encode click_url locally into a QR bitmap sized at 107 dp converted
                 // to pixels, so the poster can be rendered right away.
                 qrData=QRCodeUtil.createQRCode(mData.click_url,ScreenUtils.dp2px(mActivity,107f))
                view.findViewById<ImageView>(R.id.img_take_posters_qr).setImageBitmap(qrData)
                view.findViewById<TextView>(R.id.tv_take_posters).setTextColor(ContextCompat.getColor(mActivity,R.color.color9F5600))
                view.findViewById<TextView>(R.id.tv_take_posters).text=mActivity.getString(R.string.str_longClick0)
                //生成图片
                val bitmap=CommonUtil.getPosterImage(view,750, 1334)
                // When getPosterImage returns null, the share popup is not opened and no message
                // is shown.
                if (bitmap!=null)ShareTools.createVipshopPopupShare(mActivity,bitmap,-1,"")
            }
        }else rqData(this.type,elemeType)
    }



}
