/*
 * Screen where the user enters a WeChat account and picks a QR code image from the gallery, then
 * posts both to the server, or asks the server to delete them. initData fetches the current user
 * info; a stored QR image or account locks the form, and an empty QR shows the upload tip. The
 * isUpDateQr flag is the shared state: while true, tapping the image opens the gallery and submit
 * is allowed. updateBtn is the one place that locks or unlocks the form, and strWxQr carries the
 * encoded image from the gallery result to the submit request.
 */
package com.valvira.savemoney.activity.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.bingoogolapple.photopicker.util.BGAPhotoHelper
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.account.CurrentUserInfoBean
import com.valvira.savemoney.dialog.MyToast
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.Base64Utils
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ImageLoaderUtil
import com.valvira.savemoney.tools.PhotoUtils
import kotlinx.android.synthetic.main.activity_setting_wxnum_layout.*
import java.io.File

class SettingWxNumActivity : BaseActivity() {

    /**
     * Read from the launching intent's "isTask" extra; it only decides whether tv_backTask is
     * shown after a successful submit.
     */
    private var isTask = false

    companion object {
        private const val TAG = "SettingWxNumActivity"
    }

    private var currentUserInfoBean: CurrentUserInfoBean = CurrentUserInfoBean()

    private var mPhotoHelper: BGAPhotoHelper? = null

    private val REQUEST_CODE_CHOOSE_PHOTO = 1

    override fun getLayout(): Int {
        return R.layout.activity_setting_wxnum_layout
    }

    /**
     * Data URI of the last picked image; an empty value means no image is ready, which blocks
     * submit.
     */
    private var strWxQr = ""
    /**
     * True while the form is editable; it gates both the gallery picker and goCommitWeChat.
     */
    private var isUpDateQr = true

    override fun initView() {
        tv_header_00_title.text = "微信二维码设置"

        isTask = intent.getBooleanExtra("isTask",false)

        qr_code_img.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
               if(isUpDateQr){
                   // mPhotoHelper is only created in initData, so this intent comes from the
                   // helper built there.
                   startActivityForResult(mPhotoHelper?.chooseSystemGalleryIntent, REQUEST_CODE_CHOOSE_PHOTO)
               }
            }
        })

        tv_backTask.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })
    }

    override fun initData() {
        // Gallery helper works in an app-specific folder under the external Pictures directory.
        val takePhotoDir = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ValviRa")
        mPhotoHelper = BGAPhotoHelper(takePhotoDir)
        loadingShow()
        rqCurrentUserInfo()
    }

    public override fun onActivityResult(requestCode:Int, resultCode:Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO){
            try {
                // Resolves the picked Uri to a file path and compresses that file into a new one.
                val fileImgPath =  PhotoUtils.compressImage(this, BGAPhotoHelper.getFilePathFromUri(data?.data))
                // Compresses again and Base64-encodes the result behind a JPEG data URI prefix, so
                // the server gets the image inline as text.
                val iamgeUrlPart = "data:image/jpeg;base64," +  Base64Utils.imageToBase64(PhotoUtils.compressImage(this, fileImgPath))
                strWxQr = iamgeUrlPart
                qr_code_img.setImageURI(data?.data)
                // Removes the first compressed file once its content has been encoded.
                PhotoUtils.deleteImage(this, fileImgPath)
                tv_qrTip.visibility = View.GONE
            }catch (e:Exception) {
                e.printStackTrace()
            }
        }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the photo helper's state across activity recreation; restored below.
        BGAPhotoHelper.onSaveInstanceState(mPhotoHelper, outState)
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        BGAPhotoHelper.onRestoreInstanceState(mPhotoHelper, savedInstanceState)
    }

    private fun rqCurrentUserInfo() {
        val httpMaps: MutableMap<String, String?> = HashMap()
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_GET_USERINFO, this, httpMaps, CurrentUserInfoBean::class.java, object :
            HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                loadingDismiss()
                if (bean.data != null) {
                     currentUserInfoBean = bean.data as CurrentUserInfoBean
                     // An empty stored wx_qr makes the form editable and shows the tip; otherwise
                     // the stored image is loaded and picking is blocked.
                     isUpDateQr = TextUtils.isEmpty(currentUserInfoBean.wx_qr)
                    tv_qrTip.visibility = if(isUpDateQr) View.VISIBLE else View.GONE
                    if(!isUpDateQr){
                        ImageLoaderUtil.getInstance().loadImage(this@SettingWxNumActivity, currentUserInfoBean.wx_qr, qr_code_img, R.mipmap.ic_sendimg)
                    }

                    if(!TextUtils.isEmpty(currentUserInfoBean.wx)){
                        et_WxNum.setText(currentUserInfoBean.wx)
                        updateBtn(true)
                    }
                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                loadingDismiss()
                Log.d(TAG,"onFailed返回："+bean?.code +" >>msg:"+bean?.msg)
            }
        }, true, this)
    }

    /**
     * Asks the server to delete the WeChat data; on success the image, encoded data, field and tip
     * are reset and updateBtn(false) unlocks the form.
     */
    fun goRight(v: View?) {
        var httpMaps: MutableMap<String, String?> = HashMap()
        mHttpRequest.toGetRequest_T(API.ACTIVE_DELWX, this, httpMaps, BaseBean::class.java, object :
                HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                qr_code_img.setImageResource(R.mipmap.ic_sendimg)
                strWxQr = ""
                tv_qrTip.visibility = View.VISIBLE
                et_WxNum.setText("")
                updateBtn(false)
            }

            override fun onFailed(bean: BaseBean<*>?) {
                Log.d(TAG,"onFailed返回>>>>>："+bean?.code +" >>msg:"+bean?.msg)
            }
        }, true, this)
    }

    /**
     * Checks run in order: locked form, then empty account, then missing image, each with its own
     * warning; only when all pass is the request sent.
     */
    fun goCommitWeChat(v: View?){
        if(!isUpDateQr){
            MyToast.showWarningToast(this,"请勿重复提交")
            return
        }
        if(!TextUtils.isEmpty(et_WxNum.text.toString())){
            if(!TextUtils.isEmpty(strWxQr)){
                val httpMaps: MutableMap<String, String> = HashMap()
                httpMaps["wx"] = et_WxNum.text.toString()
                httpMaps["wx_qr"] = strWxQr

                mHttpRequest.toPostRequest(API.ACTIVE_SETWECHAT, this, httpMaps, BaseBean::class.java, object :
                    HttpCallBack {
                    override  fun onSuccess(bean: BaseBean<*>) {

                        // The back-to-task button appears only when the screen was opened with
                        // isTask set.
                        tv_backTask.visibility = if(isTask) View.VISIBLE else View.GONE

                        // Locks the form so a second tap is rejected as a repeat submit.
                        updateBtn(true)

                        MyToast.showSuccessToast(this@SettingWxNumActivity,"提交成功")
                    }

                    override fun onFailed(bean: BaseBean<*>?) {
                        CommonUtil.showToast(
                            this@SettingWxNumActivity,
                            bean?.msg
                        )
                    }
                }, true, this)

            }else{
                MyToast.showWarningToast(this,"请上传二维码")
            }

        }else{
            MyToast.showWarningToast(this,"请输入微信号")
        }
    }

    /**
     * isConfirm true locks the form: the flag goes false, the field is disabled and the button
     * gets the other background; false reverses all three.
     */
    private fun updateBtn(isConfirm:Boolean){
        isUpDateQr = !isConfirm
        tv_goCommitWeChat.setBackgroundResource(if(isConfirm) R.drawable.shape_round_aa_21 else R.drawable.shape_rect_e84e30_round_21)
        et_WxNum.isEnabled = isUpDateQr
    }

    fun goBack(v: View?) {
        finish()
    }
}
