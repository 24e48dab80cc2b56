/*
 * Binds CircleOptimizationBean posts into list rows: a tag or creation time, a nine-image grid,
 * share count, avatar, nickname and cleaned copy text. The adapter implements NineImgListener and
 * passes itself to each grid, so grid image taps come back to onItemImgClickListener. Each row
 * wires three actions: a share popup via ShareTools, a batch image download through createPopup,
 * and a long-press copy of the text. createPopup saves every image as it arrives and updates a
 * progress popup from a shared counter.
 */
package com.valvira.savemoney.adapter.circle

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.circle.CircleOptimizationBean
import com.valvira.savemoney.listener.NineImgListener
import com.valvira.savemoney.tools.ClipboardUtils
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.GlideLoadUtils
import com.valvira.savemoney.tools.ShareTools
import com.valvira.savemoney.view.CircleImageView
import com.valvira.savemoney.view.nineview.NineGridTestLayout

class CircleMaterialAdatpter(internal val mActivity: Activity, itemsData: MutableList<CircleOptimizationBean>) :
        BaseQuickAdapter<CircleOptimizationBean,BaseViewHolder>(R.layout.item_save_material,itemsData),NineImgListener{
    var items:List<CircleOptimizationBean> = itemsData

    override fun convert(helper: BaseViewHolder, itemData: CircleOptimizationBean) {
        val itemView = helper.itemView

        val tag:String?=itemData.tag
        // Exactly one of the two header TextViews is shown. A non-empty tag hides the creation
        // time, and an empty or null tag shows created_at instead.
        if (!TextUtils.isEmpty(tag)){
            itemView.findViewById<TextView>(R.id.tv_circleMaterial_createtTime).visibility=View.GONE
            itemView.findViewById<TextView>(R.id.tv_circleMaterial_tag).visibility=View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_circleMaterial_tag).text=tag
        }else{
            itemView.findViewById<TextView>(R.id.tv_circleMaterial_tag).visibility=View.GONE
            itemView.findViewById<TextView>(R.id.tv_circleMaterial_createtTime).visibility=View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_circleMaterial_createtTime).text = itemData.created_at
        }

        // The material list last given to the grid is stored as a view tag keyed by the grid's id.
        // setUrlList runs only when the bound list is not equal to that stored list, so rebinding
        // the same post leaves the grid's images alone.
        if (itemData.material != itemView.findViewById<NineGridTestLayout>(R.id.nineGridLayout_circleMaterial).getTag(R.id.nineGridLayout_circleMaterial)) {
            itemView.findViewById<NineGridTestLayout>(R.id.nineGridLayout_circleMaterial)
                    .setUrlList(itemData.material , this)
            itemView.findViewById<NineGridTestLayout>(R.id.nineGridLayout_circleMaterial).setTag(R.id.nineGridLayout_circleMaterial,itemData.material )
        }
        itemView.findViewById<TextView>(R.id.tv_circleMaterial_share).text=itemData.share_count.toString()

        GlideLoadUtils.getInstance().glideLoad(mActivity,itemData.avatar,itemView.findViewById<CircleImageView>(R.id.img_circleMaterial_avatar),R.mipmap.loadfail,5)
        itemView.findViewById<TextView>(R.id.tv_circleMaterial_name).text = itemData.nickname



        // The HTML is converted to text and trailing whitespace is trimmed. Then each
        // non-overlapping "\n\n" becomes "\n", so "a\n\nb" becomes "a\nb" and "a\n\n\nb" becomes
        // "a\n\nb".
        val copy_writing: String = itemData.copy_writing
        val htmlToString = CommonUtil.htmlToString(copy_writing).trimEnd()
        val copyWriting = htmlToString.toString().replace("\n\n", "\n")

        itemView.findViewById<TextView>(R.id.tv_circleMaterial_describe).text = copyWriting
        //分享
        itemView.findViewById<TextView>(R.id.tv_circleMaterial_share).setOnClickListener {
            // Shares the same cleaned text shown in the row, plus the image list and the post id.
            ShareTools.createCirclePopupShare(mActivity,copyWriting.toString(),itemData.material!!,itemData.id)
        }

        //一键下载
        itemView.findViewById<TextView>(R.id.tv_circleMaterial_downImg).setOnClickListener {
            createPopup(itemData.material!!)

        }


        //        复制文案
        itemView.findViewById<TextView>(R.id.tv_circleMaterial_describe).setOnLongClickListener {
            ClipboardUtils.copyText(mActivity, copyWriting)
            CommonUtil.showToast(mActivity,"已复制")
            false
        }
    }

    /**
     * An empty list only shows a toast and returns before any popup is built. Otherwise the popup
     * is shown at the vertical centre of the end edge, and the progress bar's max is the image
     * count.
     */
    private fun createPopup(imgs: List<String>){
        if (imgs.size<1){
            CommonUtil.showToast(mActivity,"暂无图片可下载!")
            return
        }
        val inflate=LayoutInflater.from(mActivity).inflate(R.layout.pop_down_img_layout,null)
        val pop=CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(inflate)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBgDarkAlpha(0.7f)
                .enableBackgroundDark(true)
                .create()
                .showAtLocation(inflate,Gravity.CENTER_VERTICAL or Gravity.END,0,0)

        inflate.findViewById<ProgressBar>(R.id.pb_downImg).max=imgs.size

        // This TextView closes the popup. It is also the one relabelled when every image has been
        // saved.
        inflate.findViewById<TextView>(R.id.tv_downImg_kz).setOnClickListener {
            pop.dissmiss()
        }
        // Shared by all load callbacks. It counts saved images in the order they arrive, not by
        // index.
        var count:Int=0
        // Each URL is loaded as its own bitmap request. Only loads that reach onResourceReady are
        // saved and counted.
        imgs.forEachIndexed { index, it ->
            Glide.with(mActivity).asBitmap().load(it).into(object :SimpleTarget<Bitmap>(){
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The file name combines the image's list index and the current time in
                    // milliseconds. For example, index 2 gives "LXSQ2_" followed by the millis, so
                    // repeated downloads of the same post get different names.
                    CommonUtil.saveBitmap(resource,"LXSQ${index}_${System.currentTimeMillis()}",mActivity)

                    count++
                    inflate.findViewById<TextView>(R.id.tv_dowmImg_pro).text=CommonUtil.htmlToString("已下载<font style=\"font-weight: bold;\" color=\"#fc345f\">${count}/${imgs.size}</font>个")
                    inflate.findViewById<ProgressBar>(R.id.pb_downImg).progress=count

                    // With 3 images, the third delivered bitmap makes count 3, which fills the bar
                    // and changes the close button text.
                    if (count==imgs.size){
                        inflate.findViewById<TextView>(R.id.tv_downImg_kz).text="下载完成"
                    }

                }
            })

        }

    }

    /**
     * i is the tapped image's index within urlList. The list is handed on as an ArrayList only
     * when it is not empty.
     */
    override fun onItemImgClickListener(i: Int, url: String, urlList: MutableList<String>, imageView: ImageView) {
        if (urlList.isNotEmpty()){

            CommonUtil.lockBigImg(mActivity,i, urlList as ArrayList<String>,imageView)
        }
    }
}
