/*
 * Shows the signed-in user's settings screen and lets the user change the avatar or open the other
 * account screens. Each onStart fetches the current user info into ret, and bindBaseData copies it
 * to the shared user object and fills the views. Changing the avatar runs a popup, then the camera
 * or gallery, a 200x200 crop, compression and Base64 encoding, and finally a POST. A successful
 * POST fetches the user info again. Every request reuses the param map, and logging out clears the
 * task and restarts MainActivity.
 */
package com.valvira.savemoney.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import cn.bingoogolapple.photopicker.util.BGAPhotoHelper
import cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil

import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.MainActivity
import com.valvira.savemoney.activity.account.LoginActivity
import com.valvira.savemoney.activity.setting.SettingNickNameActivity
import com.valvira.savemoney.activity.setting.SettingWxNumActivity
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.account.CurrentUserInfoBean
import com.valvira.savemoney.bean.goods.GoodsBuyUrlBean
import com.valvira.savemoney.dialog.MyToast
import com.valvira.savemoney.dialog.SureAndCancelDialog
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.AlibcUtil
import com.valvira.savemoney.tools.Base64Utils
import com.valvira.savemoney.tools.ClipboardUtils
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.DateUtil
import com.valvira.savemoney.tools.ImageLoaderUtil
import com.valvira.savemoney.tools.LoginOutUtils
import com.valvira.savemoney.tools.PhotoUtils
import com.valvira.savemoney.tools.UserManageUtil

import kotlinx.android.synthetic.main.activity_mine_setting_layout.*
import kotlinx.android.synthetic.main.popup_modify_headimg_layout.view.*

import java.io.File
import java.text.SimpleDateFormat
import java.util.HashMap

class MineSettingActivity : BaseActivity() {

    private val TAG = "MineSettingActivity"
    /**
     * Holds the last user info the server returned. It is replaced in onSuccess of
     * rqCurrentUserInfo, and the invitation and tb-authorization click handlers read it, so until
     * the first response arrives they see the bean's default values.
     */
    private var ret = CurrentUserInfoBean()

    // 拍照、图库、截图
    private val REQUEST_CODE_CHOOSE_PHOTO = 1
    /**
     * These request codes tell onActivityResult which step of the avatar flow is returning:
     * gallery pick, camera capture or crop.
     */
    private val REQUEST_CODE_TAKE_PHOTO = 2
    private val REQUEST_CODE_CROP = 3
    /**
     * Each time the avatar popup is built, the new popup replaces the one stored here, and its
     * click handlers dismiss it through this field.
     */
    private var mModifyHeadPopup: CustomPopWindow? = null

    /**
     * Owns the temporary camera and crop files between activity results. Its state is saved and
     * restored so those paths survive recreation of the activity.
     */
    private var mPhotoHelper: BGAPhotoHelper? = null

    /**
     * A single map is shared by every request on this screen, and each request method clears it
     * first. Without that, an entry such as "avatar" from a previous call would be sent with the
     * next request.
     */
    internal val param = HashMap<String, String>()

    override fun initView() {
        tv_header_00_title.text = "设置"
    }

    override fun initData() {
        // Camera photos go into a subfolder of the app-specific external pictures directory.
        val takePhotoDir = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ValviRa")
        mPhotoHelper = BGAPhotoHelper(takePhotoDir)

        val mUser = MyApplication.mUser
        val uid = mUser.uid
        tv_setting_uid.text = uid
        tv_setting_copyUid.setOnClickListener {
            // Copies the uid captured at init time, not any value reloaded later.
            ClipboardUtils.copyText(this, uid)
            CommonUtil.showToast(this, "复制成功！")
        }


        // The loading indicator is dismissed in both callbacks of rqCurrentUserInfo, which onStart
        // issues.
        loadingShow()
    }

    override fun getLayout(): Int {
        return R.layout.activity_mine_setting_layout
    }

    override fun onStart() {
        super.onStart()
        // Fetching here rather than once at creation means the screen shows fresh values after the
        // user returns from the nickname, phone or invitation screens.
        rqCurrentUserInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result moves the flow forward. A cancelled or failed result matters
        // only for the crop step, where the leftover temp files are removed.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                try {
                    val photoUri = data?.data
                    // Turns the gallery Uri into a file path and asks for a 200x200 crop. If
                    // anything throws, such as a null Uri or no crop handler, the crop file is
                    // removed and a not-supported message is shown.
                    startActivityForResult(mPhotoHelper?.getCropIntent(BGAPhotoHelper.getFilePathFromUri(photoUri), 200, 200), REQUEST_CODE_CROP)
                } catch (e: Exception) {
                    mPhotoHelper?.deleteCropFile()
                    BGAPhotoPickerUtil.show(R.string.bga_pp_not_support_crop)
                    e.printStackTrace()
                }

            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                // 拍照返回
                try {
                    // Crops the file the camera just wrote. On failure both the camera file and
                    // the crop file are deleted.
                    startActivityForResult(mPhotoHelper?.getCropIntent(mPhotoHelper?.cameraFilePath, 200, 200), REQUEST_CODE_CROP)
                } catch (e: Exception) {
                    mPhotoHelper?.deleteCameraFile()
                    mPhotoHelper?.deleteCropFile()
                    BGAPhotoPickerUtil.show(R.string.bga_pp_not_support_crop)
                    e.printStackTrace()
                }

            } else if (requestCode == REQUEST_CODE_CROP) {
                val content: Context = this
                // Compresses the cropped image, encodes it as Base64 and sends it as a JPEG data
                // URI string in the avatar parameter.
                val filePath = PhotoUtils.compressImage(content, mPhotoHelper?.cropFilePath)
                val basePath = Base64Utils.imageToBase64(PhotoUtils.compressImage(content, filePath))
                postChangeAvatar("data:image/jpeg;base64," + basePath)
                PhotoUtils.deleteImage(content, filePath);//压缩后的图片是新生成图片，需删除新生成的图片
            }
        } else if (requestCode == REQUEST_CODE_CROP) {
            // Crop was cancelled or failed, so both temporary files are removed and nothing is
            // uploaded.
            mPhotoHelper?.deleteCameraFile()
            mPhotoHelper?.deleteCropFile()
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        BGAPhotoHelper.onSaveInstanceState(mPhotoHelper, outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        BGAPhotoHelper.onRestoreInstanceState(mPhotoHelper, savedInstanceState)
    }

    //请求当前用户信息
    private fun rqCurrentUserInfo() {
        param.clear()
        if (mHttpRequest != null) {
            mHttpRequest?.toGetRequest_T(
                API.ACCOUNT_GET_USERINFO, this, param,
                CurrentUserInfoBean::class.java,
                object : HttpCallBack {
                    override fun onSuccess(bean: BaseBean<*>) {
                        loadingDismiss()
                        if (bean.data != null) {
                            // Replaces ret only when data is present; a success with no data
                            // leaves the old values on screen.
                            ret = bean.data as CurrentUserInfoBean
                            bindBaseData()
                        }
                    }

                    override fun onFailed(bean: BaseBean<*>?) {
                        loadingDismiss()
                        // The login screen opens when code is -1 or the message equals this exact
                        // literal. Any other failure just shows its message, which may be null.
                        if (bean?.code == -1 || bean?.msg == "未知用户") {
                            startActivity(LoginActivity::class.java)
                        } else {
                            CommonUtil.showToast(this@MineSettingActivity, bean?.msg)
                        }
                    }
                }, true, this
            )
        }
    }

    //设置数据
    private fun bindBaseData() {
        // Writes the fetched info into the app-wide user object before UserManageUtil persists it,
        // so other screens read the same values.
        MyApplication.mUser.userinfo = ret
        //更新用户信息
        UserManageUtil.updateUserInfo(this)
        ImageLoaderUtil.getInstance().loadCircleImage(this, ret.avatar, avatar_img, R.mipmap.loadfail)
        tv_nickname.text=ret.nickname
        // Keeps the first 3 and last 4 characters and masks the middle, assuming an 11-character
        // phone: "12345678901" becomes "123****8901". A missing value or one shorter than 11
        // characters is shown as it is.
        val phone = ret.phone.orEmpty()
        tv_phoneNum.text= if (phone.length >= 11) phone.substring(0, 3) + "****" + phone.substring(7, 11) else phone
        // An empty first_login_times shows a blank. Otherwise the parsed date is shown with year,
        // month and day in the pattern's literal separators.
        tv_teamTime.text =
            if (TextUtils.isEmpty(ret.first_login_times))
                ""
            else
                SimpleDateFormat("yyyy年MM月dd日").format(DateUtil.parseDate(ret.first_login_times))

        tv_setting_invitationCode.text=ret.parent_code
        // When isCanRestParent is 1, the label reads as "replace" and a right arrow is added.
        // goReplaceInvitation checks the same flag, so the row only navigates in that case.
        if (ret.isCanRestParent == 1) {
            tv_setting_invitationPeople.text=getString(R.string.str_replaceInvitation)
            tv_setting_invitationCode.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.ic_right_00), null)
        } else {
            tv_setting_invitationPeople.text=getString(R.string.str_invitationPeople)
            tv_setting_invitationCode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        // Only is_tb_bind == 0 counts as unauthorized; any other value shows the authorized label.
        tv_setting_tbAuthorization.text=getString(if(ret.is_tb_bind == 0) R.string.str_unauthorized else R.string.str_haveAuthorized)
    }

    //修改头像
    private fun postChangeAvatar(img_url: String) {
        param.clear()
        param["avatar"] = img_url
        if (mHttpRequest != null) {
            mHttpRequest?.toPostRequest(
                API.ACCOUNT_SETUSERINFO, this, param,
                BaseBean::class.java, object : HttpCallBack {

                    override fun onSuccess(bean: BaseBean<*>?) {
                        // After a successful upload the user info is fetched again, so the avatar
                        // view shows the stored image.
                        rqCurrentUserInfo()
                        MyToast.showSuccessToast(this@MineSettingActivity, "修改成功")
                    }

                    override fun onFailed(bean: BaseBean<*>?) {
                        Log.d(TAG, "onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
                        MyToast.showWarningToast(this@MineSettingActivity, bean?.msg)
                    }
                }, true, this
            )
        }
    }

    //弹框(修改头像)
    private fun createPopupModifyHeadImg() {
        val popupView = LayoutInflater.from(this@MineSettingActivity).inflate(R.layout.popup_modify_headimg_layout, null)
        // The popup fills the width, wraps its height, sits at the bottom of the screen and dims
        // the background to 0.7.
        mModifyHeadPopup = CustomPopWindow.PopupWindowBuilder(this@MineSettingActivity)
            .setView(popupView)
            .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
            .setBgDarkAlpha(0.7f) // 控制亮度
            .enableBackgroundDark(true)
            .create()//创建PopupWindow
            .showAtLocation(popupView, Gravity.BOTTOM or Gravity.END, 0, 0)//显示PopupWindow

        //相机
        popupView.tv_camera.setOnClickListener {
            try {
                // A failure to start the camera only shows a message. The popup is dismissed
                // either way.
                startActivityForResult(mPhotoHelper?.getTakePhotoIntent(), REQUEST_CODE_TAKE_PHOTO)
            } catch (e: Exception) {
                BGAPhotoPickerUtil.show(R.string.bga_pp_not_support_take_photo)
            }
            mModifyHeadPopup?.dissmiss()
        }

        //相册
        popupView.tv_Album.setOnClickListener {
            // Unlike the camera branch, this start is not wrapped in a try.
            startActivityForResult(mPhotoHelper?.getChooseSystemGalleryIntent(), REQUEST_CODE_CHOOSE_PHOTO)
            mModifyHeadPopup?.dissmiss()
        }

        //取消
        popupView.btn_cancel.setOnClickListener {
            mModifyHeadPopup?.dissmiss()
        }
    }

   //设置昵称
    fun goSetNickName(v:View?){
        // Changes made on the opened screen appear here through the refetch in onStart.
        this@MineSettingActivity.startActivity(SettingNickNameActivity::class.java)
    }

    //修改头像
    fun goChangeAvatar(v:View?){
        createPopupModifyHeadImg()
    }

    //修改手机号
    fun goChangePhone(v:View?){
        this@MineSettingActivity.startActivity(ExchangeBindActivity::class.java)

    }

    //设置微信号
    fun goSettingWx(v:View?){
        this@MineSettingActivity.startActivity(SettingWxNumActivity::class.java)
    }

    //设置替换邀请码
    fun goReplaceInvitation(v:View?){
        if(ret.isCanRestParent == 1){
            // When isCanRestParent is not 1, the tap does nothing.
            this@MineSettingActivity.startActivity(ReplaceInvitationActivity::class.java)
        }
    }

    fun goLoginOut(v:View?){
        param.clear()
        // The logout request is sent only after the user confirms in this dialog.
        var loginDialog = SureAndCancelDialog(this, "确定要退出当前账户？")
        loginDialog.setmSureListener(object:SureAndCancelDialog.SureListener{
            override fun toSure() {
                if (mHttpRequest != null) {
                    mHttpRequest?.toPostRequest(
                        API.ACCOUNT_LOGINOUT, this@MineSettingActivity, param,
                        BaseBean::class.java, object : HttpCallBack {
                            override fun onSuccess(bean: BaseBean<*>) {
                                // A success callback with a code other than 0 does nothing: no
                                // toast and no reset.
                                if (bean.code == 0) {
                                    MyToast.showSuccessToast(this@MineSettingActivity, "退出成功")
                                    LoginOutUtils.resetInfo(this@MineSettingActivity)
                                    var intent = Intent(this@MineSettingActivity, MainActivity::class.java)
                                    // NEW_TASK together with CLEAR_TASK drops every activity in
                                    // the task, so Back cannot return to screens that belonged to
                                    // the logged-out account.
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    this@MineSettingActivity.startActivity(intent)
                                    this@MineSettingActivity.finish()
                                }
                            }

                            override fun onFailed(bean: BaseBean<*>?) {
                                // Failures with an empty or null message are silent.
                                if (!TextUtils.isEmpty(bean?.msg)) {
                                    MyToast.showWarningToast(this@MineSettingActivity, bean?.msg)
                                }
                            }

                        }, true, this@MineSettingActivity
                    )
                }
            }
        })
        loginDialog.show()

    }

    //淘宝授权
    fun tbAuthorization(v:View?){
        // Once is_tb_bind is non-zero, tapping the row does nothing.
        if(ret.is_tb_bind == 0){
            getTBOauthUrl()
        }
    }
    private fun getTBOauthUrl() {
        param.clear()
        mHttpRequest.toGetRequest_T(
            API.ACCOUNT_GETTAOBAOOAUTHURL, this@MineSettingActivity, param,
            GoodsBuyUrlBean::class.java, object : HttpCallBack {

                override fun onSuccess(bean: BaseBean<*>) {
                    if (bean.data != null) {
                        // This local ret shadows the user-info field; it holds only the URL bean
                        // passed to AlibcUtil.
                        val ret = bean.data as GoodsBuyUrlBean
                        AlibcUtil.toTradePage(this@MineSettingActivity, ret.url)
                    }
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    CommonUtil.showToast(this@MineSettingActivity, bean?.msg)
                }

            }, true, this@MineSettingActivity
        )
    }

    /**
     * These click handlers are public and take a View, the form Android expects for handlers named
     * in a layout's onClick attribute.
     */
    fun goBack(v:View){
        finish()
    }

}
