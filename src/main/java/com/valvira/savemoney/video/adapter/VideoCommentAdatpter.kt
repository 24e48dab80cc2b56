/*
 * Lists a product video's comment feed and loops it without end. getItemCount reports
 * Integer.MAX_VALUE once there is data, and getItem and getItemViewType fold any position back
 * into range with a modulo. convert picks the text and icon from the comment's behavior code: 0
 * shows the comment text with no icon, 1 a purchase line with a car icon, and 2 a share line with
 * a share icon.
 */
package com.valvira.savemoney.video.adapter

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.goods20.VideoComment

class VideoCommentAdatpter(private val mActivity: Activity, itemsData: MutableList<VideoComment>) :
    BaseQuickAdapter<VideoComment, BaseViewHolder>(R.layout.item_video_comment_layout, itemsData) {
    var items: List<VideoComment> = itemsData
    /**
     * The array is indexed by behavior. Index 0 is never read, because behavior 0 hides the icon.
     */
    private val commentTypeIcon = arrayOf(
        R.mipmap.ic_video_car, R.mipmap.ic_video_car,
        R.mipmap.ic_video_share0, R.mipmap.ic_video_share0
    )
    /**
     * Slot 0 is rewritten with each comment's own content before the lookup, so behavior 0 shows
     * the user's text.
     */
    private val commentContent = arrayOf("", "购买了该商品", "分享了该商品", "", "")

    override fun convert(helper: BaseViewHolder, itemData: VideoComment) {
        val itemView = helper.itemView
        itemView.findViewById<TextView>(R.id.tv_videoComment_name).text = itemData.nickname
        //类型:0评论，1购买，2分享
        val behavior = itemData.behavior
        commentContent[0] = itemData.content
        itemView.findViewById<TextView>(R.id.tv_videoComment_content).text = commentContent[behavior]

        itemView.findViewById<ImageView>(R.id.img_videoComment_type).visibility =
            if (behavior == 0) View.GONE else {
                itemView.findViewById<ImageView>(R.id.img_videoComment_type).setImageResource(commentTypeIcon[behavior])
                View.VISIBLE
            }

    }

    override fun getItem(position: Int): VideoComment {
        // The modulo wraps positions onto the data: with 3 comments, position 7 reads item 7 % 3 =
        // 1.
        val newPosition = position % data.size
        return data[newPosition]
    }

    override fun getItemViewType(position: Int): Int {
        // The headers count here so that positions wrap over headers plus items, matching what the
        // base class expects.
        var size = headerLayoutCount + data.size
        //在数据源为0的时候数据取余会为0,我们要避免出现这个异常
        size = if (size > 0) size else 1
        val newPosition = position % size
        Log.d("TEST", "newPosition：$newPosition")
        return super.getItemViewType(newPosition)
    }

    override fun getItemCount(): Int {
        // When the list is empty, the base count is used, so the list is not endless.
        return if (data.isEmpty()) super.getItemCount() else Integer.MAX_VALUE
    }

}
