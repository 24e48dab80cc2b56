/*
 * Binds each CircleOptimizationBean into one reusable row of a quick-adapter list, showing an
 * optional video cover, a tag or creation time, a nine-image grid, an optional recommended-goods
 * block and the copy text. Row widgets are filled in convert, which also wires click handlers that
 * copy text, share, open goods details or a web page, and start image downloads. Downloads run
 * through createPopup, which shows a progress popup and saves each bitmap as Glide delivers it.
 * The adapter is also the NineImgListener for every grid, so image taps come back to
 * onItemImgClickListener.
 */
package com.valvira.savemoney.adapter.circle

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.PublicWebViewActivity1
import com.valvira.savemoney.activity.shopping.ShoppingDetailsActivity
import com.valvira.savemoney.bean.circle.CircleOptimizationBean
import com.valvira.savemoney.control.goods.GoodsDetailsControl
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.listener.NineImgListener
import com.valvira.savemoney.tools.ClipboardUtils
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.GlideLoadUtils
import com.valvira.savemoney.tools.ShareTools
import com.valvira.savemoney.view.CircleImageView
import com.valvira.savemoney.view.RoundTransform
import com.valvira.savemoney.view.nineview.NineGridTestLayout
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild.mContext

/**
 * The same itemsData list is handed to the base adapter and exposed as items, so both refer to one
 * list.
 */
class CircleOptimizationAdatpter(activity: Activity, itemsData: MutableList<CircleOptimizationBean>) :
    BaseQuickAdapter<CircleOptimizationBean, BaseViewHolder>(R.layout.item_save_optimization, itemsData), NineImgListener {

    private val mActivity = activity

    /**
     * Created on the first copy-password tap in any row and then reused by every row.
     */
    private lateinit var goodsControl: GoodsDetailsControl

    var items = itemsData

    /**
     * Rows are recycled, so every branch below sets visibility both ways; leaving one side unset
     * would let a reused row keep the state of the previous item.
     */
    override fun convert(helper: BaseViewHolder, itemData: CircleOptimizationBean) {
        val itemView = helper.itemView
        // 视频链接
        val videoPath = itemData.video
        // 标签
        val tag = itemData.tag

        val recommendType = itemData.recommend_type
        val recommendGood = itemData.recommend_good
        // The video area shows only when a video link exists; the cover is loaded with
        // RoundTransform at radius 10, and tapping it plays the video with that cover.
        if (TextUtils.isEmpty(videoPath)) {
            itemView.findViewById<RelativeLayout>(R.id.rl_video).visibility = View.GONE
        } else {
            itemView.findViewById<RelativeLayout>(R.id.rl_video).visibility = View.VISIBLE
            GlideLoadUtils.getInstance().glideLoadCircular(
                mActivity,
                itemData.show_cover,
                itemView.findViewById<ImageView>(R.id.img_saveOpt_videoCover),
                R.drawable.ic_roundfailed,
                RoundTransform(mContext, 10)
            )
            itemView.findViewById<View>(R.id.img_saveOpt_videoCover).setOnClickListener {
                CommonUtil.onPlayerVideoSingle(mActivity, videoPath, itemData.show_cover)
            }
        }

        // A row shows either its tag or its creation time, never both: a non-empty tag hides the
        // time, and an empty tag shows created_at.
        if (!TextUtils.isEmpty(tag)) {
            // 有标签
            itemView.findViewById<TextView>(R.id.tv_circleOpt_creatTime).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_circleOpt_tag).text = tag
            itemView.findViewById<TextView>(R.id.tv_circleOpt_tag).visibility = View.VISIBLE
        } else {
            // 没有标签
            itemView.findViewById<TextView>(R.id.tv_circleOpt_tag).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_circleOpt_creatTime).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_circleOpt_creatTime).text = itemData.created_at
        }

        // 九图
        if (itemData.material != itemView.findViewById<NineGridTestLayout>(R.id.nineGridLayout_saveOptimization)
                .getTag(R.id.img1)
        ) {
            // The grid is rebuilt only when the material list differs from the one stored under
            // the R.id.img1 tag, so rebinding the same item does not reload its images. Without a
            // video the grid is given the four-image and single-image width settings, flagged by
            // the same empty-path check.
            itemView.findViewById<NineGridTestLayout>(R.id.nineGridLayout_saveOptimization)
                .setFourSingle(TextUtils.isEmpty(videoPath))
            itemView.findViewById<NineGridTestLayout>(R.id.nineGridLayout_saveOptimization)
                .setASingleWidth(TextUtils.isEmpty(videoPath))
            itemView.findViewById<NineGridTestLayout>(R.id.nineGridLayout_saveOptimization)
                .setUrlList(itemData.material, this)
            // Storing the list after setting it is what lets the check above skip the next bind of
            // the same data.
            itemView.findViewById<NineGridTestLayout>(R.id.nineGridLayout_saveOptimization)
                .setTag(R.id.img1, itemData.material)
        }
        // 昵称
        itemView.findViewById<TextView>(R.id.tv_circleOpt_name).text = itemData.nickname
        // 商品相关
        if (recommendType == 1 && recommendGood.pict_url != null) {
            // Only recommend type 1 with a non-null pict_url shows the price and commission block;
            // type 1 without a picture falls through to the last branch and hides the whole goods
            // area.
            itemView.findViewById<LinearLayout>(R.id.ll_circleOpt_goods).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.ll_circle_isgoods).visibility = View.VISIBLE
            GlideLoadUtils.getInstance().glideLoad(
                mActivity, recommendGood.pict_url,
                itemView.findViewById<ImageView>(R.id.img_circleOpt_goodsCover), R.mipmap.loadfail, 5
            )
            itemView.findViewById<TextView>(R.id.tv_circleOpt_qhPric).text = recommendGood.qh_final_price
            itemView.findViewById<TextView>(R.id.tv_circleOpt_commission).text = recommendGood.qh_final_commission
            itemView.findViewById<TextView>(R.id.tv_circleOpt_goodsName).text = recommendGood.title
            itemView.findViewById<TextView>(R.id.tv_saveOpt_copyPassword).setOnClickListener {
                // isInitialized guards the lateinit field, since reading it before the first
                // assignment would throw.
                if (!::goodsControl.isInitialized) {
                    goodsControl = GoodsDetailsControl(mActivity, HttpRequest(mActivity))
                }
                goodsControl.rqNewPasswordData(true, null, recommendGood.gid, recommendGood.title)
            }
        } else if (recommendType == 2) {
            // Type 2 keeps the goods area but hides the price block, showing the item's own title
            // and cover instead.
            itemView.findViewById<LinearLayout>(R.id.ll_circleOpt_goods).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.ll_circle_isgoods).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_circleOpt_goodsName).text = itemData.show_title
            GlideLoadUtils.getInstance().glideLoad(
                mActivity, itemData.show_cover,
                itemView.findViewById<ImageView>(R.id.img_circleOpt_goodsCover), R.mipmap.loadfail, 5
            )
        } else {
            itemView.findViewById<LinearLayout>(R.id.ll_circleOpt_goods).visibility = View.GONE
        }
        // HTML is turned into text, trailing whitespace is dropped, and one non-overlapping pass
        // turns each double newline into one; for example "a\n\n\nb" becomes "a\n\nb", so longer
        // runs are shortened but not fully collapsed.
        var copyWriting = CommonUtil.htmlToString(itemData.copy_writing).toString().trimEnd()
        copyWriting = copyWriting.replace("\n\n", "\n")

        // 文案内容
        itemView.findViewById<TextView>(R.id.tv_circleOpt_describe).text = copyWriting
        // The same cleaned text feeds both text views and the copy, share and long-press actions
        // below.
        itemView.findViewById<TextView>(R.id.tv_circleOpt_goodsCopy).text = copyWriting

        // 秒杀时间
        val flashTimeStart = itemData.flash_time_start

        // Both a real null and the literal text "null" count as no start time and leave the field
        // blank.
        itemView.findViewById<TextView>(R.id.tv_circleOpt_times).text =
            if (flashTimeStart == null || flashTimeStart == "null") "" else "秒杀时间：$flashTimeStart"
        // 复制
        itemView.findViewById<TextView>(R.id.tv_circleOpt_copy).setOnClickListener {
            ClipboardUtils.copyText(mActivity, copyWriting)
            Toast.makeText(mActivity, "文案已复制到粘贴板！", Toast.LENGTH_SHORT).show()
        }
        // 分享次数
        itemView.findViewById<TextView>(R.id.tv_circleOpt_share).text = itemData.share_count.toString()
        // Rows without video share their copy text and image list; rows with video share the video
        // path, copy text and title instead; both pass the item id.
        itemView.findViewById<TextView>(R.id.tv_circleOpt_share).setOnClickListener {
            if (TextUtils.isEmpty(videoPath)) {
                val material = itemData.material
                ShareTools.createCirclePopupShare(mActivity, copyWriting, material, itemData.id)
            } else {
                ShareTools.createCirclePopupShareVideo(
                    mActivity, videoPath, copyWriting,
                    itemData.title, itemData.id
                )
            }
        }

        // Downloads every image in this row's material list.
        itemView.findViewById<TextView>(R.id.tv_circleOpt_downImg).setOnClickListener {
            createPopup(itemData.material)
        }

        // 头像
        GlideLoadUtils.getInstance().glideLoad(
            mActivity, itemData.avatar,
            itemView.findViewById<CircleImageView>(R.id.img_circleOpt_avatar),
            R.mipmap.loadfail, 5
        )

        // 点击商品区域
        itemView.findViewById<LinearLayout>(R.id.ll_circleOpt_goods).setOnClickListener {

            // Type 1 opens the goods detail screen with the video, cover, goods id and source.
            // Every other type opens the web view with recommend_good0 as its address; only type 2
            // leaves this area visible, since a GONE view takes no clicks.
            if (recommendType == 1) {
                // 推荐商品，打开商品详情
                mActivity.startActivity(
                    Intent().setClass(mActivity, ShoppingDetailsActivity::class.java)
                        .putExtra("videoPath", videoPath)
                        .putExtra("showCover", itemData.show_cover)
                        .putExtra("goodsID", recommendGood.gid)
                        .putExtra("source", itemData.recommend_good.source)
                )
            } else {
                // 其他类型直接打开网页
                mActivity.startActivity(
                    Intent()
                        .setClass(mActivity, PublicWebViewActivity1::class.java)
                        .putExtra("webUrl", itemData.recommend_good0)
                        .putExtra("isHeader", "1").putExtra("isToken", "1")
                        .putExtra("webTitle", itemData.show_title)
                )
            }
        }
        // Returning false leaves the long press unconsumed after the text is copied.
        itemView.findViewById<TextView>(R.id.tv_circleOpt_describe).setOnLongClickListener(View.OnLongClickListener {
            ClipboardUtils.copyText(mActivity, copyWriting)
            CommonUtil.showToast(mActivity, "已复制!")
            false
        })
    }

    /**
     * Shows a download popup and saves each image in imgs, updating a counter and progress bar as
     * each bitmap arrives.
     */
    private fun createPopup(imgs: MutableList<String>) {
        // An empty list only shows a toast, and no popup is created.
        if (imgs.size < 1) {
            CommonUtil.showToast(mActivity, "暂无图片可下载！")
            return
        }
        val contentView = LayoutInflater.from(mActivity).inflate(R.layout.pop_down_img_layout, null)
        // The popup is built and shown at once, centered vertically at the end edge, with the
        // background dimmed to 0.7.
        val mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(mActivity)
            .setView(contentView)
            .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setBgDarkAlpha(0.7f) // 控制亮度
            .enableBackgroundDark(true)
            .create()
            .showAtLocation(contentView, Gravity.CENTER_VERTICAL or Gravity.END, 0, 0)
        // Shared by every callback below; since loads finish in any order, this counts completions
        // and not positions.
        var downloaded: Int = 0

        // With max set to the image count, the bar fills when the count reaches it; three images
        // give a bar at two thirds after two saves.
        contentView.findViewById<ProgressBar>(R.id.pb_downImg).max = imgs.size
        contentView.findViewById<TextView>(R.id.tv_downImg_kz).setOnClickListener {
            mCustomPopWindow.dissmiss()
        }
        // One Glide bitmap request is made for each URL; the index is used only in the saved file
        // name.
        for ((index, s) in imgs.withIndex()) {
            Glide.with(mActivity)
                .asBitmap()
                .load(s)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // The file name joins the list index with the current time in
                        // milliseconds, so saving the same images twice gives new names.
                        CommonUtil.saveBitmap(
                            resource,
                            "LXSQ" + index + "_" + System.currentTimeMillis(),
                            mActivity
                        )
                        // Only successful loads reach this method, so a failed image never counts
                        // and the "下载完成" text then never appears.
                        downloaded++
                        contentView.findViewById<TextView>(R.id.tv_dowmImg_pro).text = CommonUtil.htmlToString(
                            "已下载<font color=\"#fc345f\">$downloaded/${imgs.size}</font>个"
                        )
                        contentView.findViewById<ProgressBar>(R.id.pb_downImg).progress = downloaded
                        // When every image has been saved, the close button's text changes to the
                        // finished label.
                        if (downloaded == imgs.size) {
                            contentView.findViewById<TextView>(R.id.tv_downImg_kz).text = "下载完成"
                        }
                    }
                })
        }
    }

    /**
     * Called back from the nine-image grid, which was given this adapter in setUrlList, to show
     * the tapped image at position i in the big-image viewer.
     */
    override fun onItemImgClickListener(i: Int, url: String, urlList: MutableList<String>, imageView: ImageView) {
        // An empty list opens nothing.
        if (urlList.isNotEmpty()) {
            CommonUtil.lockBigImg(mActivity, i, urlList as ArrayList<String>, imageView)
        }
    }

}
