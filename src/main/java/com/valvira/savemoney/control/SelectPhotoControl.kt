/*
 * Drives a sortable nine-photo grid and uploads its photos. Grid callbacks open the photo picker
 * for the add cell and the preview screen for an existing cell, or remove a cell. The host must
 * forward its onActivityResult here so that picked or previewed paths flow back into the grid.
 * uploadImg passes every grid path to OssTools and collects the returned paths, then calls the
 * caller's listener once with the full list. onDestroy dismisses the loading dialog and deletes
 * the temporary camera folder.
 */
package com.valvira.savemoney.control

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout

import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.listener.UploadImgBackListener
import com.valvira.savemoney.listener.UploadImgListener
import com.valvira.savemoney.oss.OssTools
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.DeleteUtil
import com.valvira.savemoney.tools.PhotoUtils

import java.io.File

/**
 * 多张照片上传
 */
class SelectPhotoControl(
    activity: Activity,
    private val mPhotosSnpl: BGASortableNinePhotoLayout,
    load: DialogUtils,
    private val maxChooseCount: Int,
    val fragment: BaseFragment?
) : BaseControl(), BGASortableNinePhotoLayout.Delegate {

    /**
     * Target number of uploads for the current batch, snapshotted in uploadImg so later grid edits
     * don't change when the batch completes.
     */
    private var mPhotosSnplSize = 0


    /**
     * Assigned only in uploadImg, before prepareUpload starts, so it is set before any success
     * callback can reach it.
     */
    private lateinit var uploadImgBackListener: UploadImgBackListener

    /**
     * Together with RC_PHOTO_PREVIEW, tells the two kinds of result apart in onActivityResult.
     */
    private val RC_CHOOSE_PHOTO = 1 /* 选择图片的请求码 */

    private val RC_PHOTO_PREVIEW = 2 /* 图片预览的请求码 */

    /**
     * Paths returned by successful uploads for the current batch, in completion order; cleared at
     * each uploadImg.
     */
    private val imgArr: ArrayList<String> = arrayListOf()

    private var ossTools = OssTools(activity)

    private val uploadImgListener: UploadImgListener

    init {
        // These base-class fields must be set here because the picker, the toasts and
        // loadingDismiss all read them.
        mActivity = activity
        loading = load
        mPhotosSnpl.setDelegate(this)

        uploadImgListener = object : UploadImgListener {
            override fun onSuccess(imgPath: String) {
                imgArr.add(imgPath)
                // 全部上传完成后统一回调
                if (imgArr.size == mPhotosSnplSize) {
                    uploadImgBackListener.onSuccess(imgArr)
                }
            }
        }
    }


    fun uploadImg(backListener: UploadImgBackListener) {
        mPhotosSnplSize = mPhotosSnpl.data.size
        // An empty grid only shows a toast and keeps the previous listener and results.
        if (mPhotosSnplSize == 0) {
            CommonUtil.showToast(mActivity, "至少选取一张图片！")
            return
        } else {
            uploadImgBackListener = backListener
        }
        // Clearing is needed so paths from an earlier batch don't count toward this batch's total.
        imgArr.clear()

        ossTools.prepareUpload(mPhotosSnpl.data, uploadImgListener)
    }

    private fun choicePhotoWrapper() {
        if (mPhotosSnpl.data.size < maxChooseCount) {
            val takePhotoDir =
                File(mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), PhotoUtils.fileTemporary)

            // maxChooseCount is set twice; the later call passes the free slots, e.g. maxItemCount
            // 9 with 4 items gives 5.
            val photoPickerIntent: Intent = BGAPhotoPickerActivity.IntentBuilder(mActivity)
                .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录
                .maxChooseCount(maxChooseCount) // 图片选择张数的最大值
                .maxChooseCount(mPhotosSnpl.maxItemCount - mPhotosSnpl.itemCount)
                .selectedPhotos(null) // 当前已选中的图片路径集合
                .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                .build()

            // Starting from the fragment delivers the result to the fragment's onActivityResult,
            // which must forward it here.
            if (fragment != null) {
                fragment.startActivityForResult(
                    photoPickerIntent,
                    RC_CHOOSE_PHOTO
                )
            } else {
                mActivity.startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO)
            }
        } else {
            CommonUtil.showToast(mActivity, "最多选取${maxChooseCount}张图片!")
        }
    }

    override fun onNinePhotoItemExchanged(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout,
        fromPosition: Int,
        toPosition: Int,
        models: ArrayList<String>
    ) {
    }

    override fun onClickNinePhotoItem(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
        view: View?,
        position: Int,
        model: String?,
        models: ArrayList<String?>?
    ) {
        // Every photo starts out selected, so whatever the user deselects in preview drops out
        // when the result replaces the grid data.
        val photoPickerPreviewIntent = BGAPhotoPickerPreviewActivity.IntentBuilder(mActivity)
            .previewPhotos(models) // 当前预览的图片路径集合
            .selectedPhotos(models) // 当前已选中的图片路径集合
            .maxChooseCount(mPhotosSnpl.maxItemCount) // 图片选择张数的最大值
            .currentPosition(position) // 当前预览图片的索引
            .isFromTakePhoto(false) // 是否是拍完照后跳转过来
            .build()

        if (fragment != null) {
            fragment.startActivityForResult(
                photoPickerPreviewIntent,
                RC_PHOTO_PREVIEW
            )
        } else {
            mActivity.startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW)
        }
    }

    override fun onClickAddNinePhotoItem(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
        view: View?,
        position: Int,
        models: ArrayList<String?>?
    ) {
        choicePhotoWrapper()
    }

    override fun onClickDeleteNinePhotoItem(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
        view: View?,
        position: Int,
        model: String?,
        models: ArrayList<String?>?
    ) {
        mPhotosSnpl.removeItem(position)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 处理图片选择结果的回调
        if (resultCode == Activity.RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            // New picks are appended after the existing photos rather than replacing them.
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data))
        } else if (requestCode == RC_PHOTO_PREVIEW) {
            // 处理图片预览页的回调
            mPhotosSnpl.data = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data)
        }
    }

    fun onDestroy() {
        loadingDismiss()
        // The path matches the camera folder built in choicePhotoWrapper, so photos taken through
        // the picker are removed with the screen.
        DeleteUtil().delete("${mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath}/${PhotoUtils.fileTemporary}")
    }
}
