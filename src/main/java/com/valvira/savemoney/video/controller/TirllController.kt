/*
 * Drives the product area of a short-video feed item. It fills the goods card, queues the item's
 * video for preloading, then plays a rolling feed of operator comments and an eight-second browse
 * countdown for a task. getVideoData fetches the comments and, on success, stores the item view
 * and its comment container, then starts both the countdown and the comment animation. Two
 * java.util.Timer pairs post messages 0 and 3 to one Handler, so views are changed on the
 * handler's thread rather than on the timer threads. The shared counters commentIndex and
 * countDownTime and the lateinit view fields live across these callbacks, so neither timer touches
 * views until getVideoData has succeeded.
 */
package com.valvira.savemoney.video.controller

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.util.Pools
import androidx.recyclerview.widget.RecyclerView

import com.valvira.savemoney.R
import com.valvira.savemoney.activity.other.task.TaskActivity
import com.valvira.savemoney.activity.shopping.GoodsShareActivity
import com.valvira.savemoney.activity.shopping.ShoppingDetailsActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.goods.GoodsList
import com.valvira.savemoney.bean.goods.GoodsList20Bean
import com.valvira.savemoney.bean.goods20.VideoComment
import com.valvira.savemoney.bean.goods20.VideoCommentBean
import com.valvira.savemoney.control.goods.GoodsDetailsControl
import com.valvira.savemoney.control.task.PerformTaskControl
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.listener.OnExecuteListener
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ConstantTools
import com.valvira.savemoney.tools.GlideLoadUtils
import com.valvira.savemoney.video.utils.cache.PreloadManager

import java.util.Timer
import java.util.TimerTask

/**
 * Holds state for one feed item at a time: each getVideoData call replaces itemData, the stored
 * views and the comment list, so an instance follows whichever item was fetched last.
 */
class TirllController(
        private val mActivity: Activity
) {
    /**
     * Request helper bound to the activity; getVideoData uses it directly and createShare passes
     * it into GoodsDetailsControl.
     */
    private val mHttpRequest = HttpRequest(mActivity)
    /**
     * Reused request parameter map; getVideoData clears it on every call so keys from an earlier
     * request are not sent again.
     */
    private val param = HashMap<String, String>()

    /**
     * Comments from the last successful fetch; empty until then, and message 0 cycles through it.
     */
    private var commentData = listOf<VideoComment>()
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates this controller; the timer threads only post message codes, and all view work
     * happens here.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    val childView: View
                    val ivIcon: ImageView
                    val tvName: TextView
                    val tvContent: TextView
                    // Keeps at most three comment rows: before a fourth is added the oldest at
                    // index 0 is removed, so the list appears to scroll upward.
                    if (llContainer.childCount == 3) {
                        llContainer.removeViewAt(0)
                    }
                    // Wraps before reading, so with four comments the shown indices go 0, 1, 2, 3,
                    // 0, 1 and so on; an empty list is not cycled because initTransition cancels
                    // this timer when commentData is empty.
                    if (commentIndex == commentData.size) {
                        commentIndex = 0
                    }
                    childView = obtainView()
                    val dataBean = commentData[commentIndex]

                    tvName = childView.findViewById(R.id.tv_videoComment_name)
                    tvName.text = dataBean.nickname
                    var type = dataBean.behavior
                    // Slot 0 of commentContent is overwritten with this comment's own text, so
                    // behavior 0 shows what the user wrote while behavior 1 or 2 shows a fixed
                    // phrase, e.g. behavior 2 shows 分享了该商品.
                    commentContent[0] = dataBean.content
                    tvContent = childView.findViewById(R.id.tv_videoComment_content)
                    tvContent.text = commentContent[type]
                    ivIcon = childView.findViewById(R.id.img_videoComment_type)
                    // Only behavior 0 hides the icon; any other value picks its icon from
                    // commentTypeIcon by the same index as the text.
                    if (type != 0) {
                        ivIcon.setImageResource(commentTypeIcon[type])
                        ivIcon.visibility = View.VISIBLE
                    } else {
                        ivIcon.visibility = View.GONE
                    }
                    // Adding the row triggers the APPEARING animator set up in initTransition, so
                    // each new row grows in from its bottom-left corner.
                    llContainer.addView(childView)
                    commentIndex++
                }
                //淡出第0个评论
                1 -> {
                    llContainer.getChildAt(0).animate()
                            ?.alpha(0f)
                            ?.setDuration(transition.getDuration(LayoutTransition.APPEARING))
                            ?.start()
                }
                //删除第0个评论
                2 -> {
                    llContainer.removeViewAt(0)
                }
                3 -> {
                    // One tick of the browse countdown, posted once a second by mTimerTask0; after
                    // a reset the first tick turns 8 into 7s.
                    countDownTime--
                    viewLayout.findViewById<TextView>(R.id.tv_hotStyle_browseTime).text = "${countDownTime}s"
                    // On the eighth tick after a reset the count reaches 0: the label is hidden,
                    // the countdown timer is stopped so no more ticks arrive, and submitTask is
                    // called with 2 and the gid and source of the current itemData goods.
                    if (countDownTime < 1) {
                        viewLayout.findViewById<TextView>(R.id.tv_hotStyle_browseTime).visibility = View.GONE
                        cancelTaskcountDownTime()
                        val goodsBean = itemData.goods
                        PerformTaskControl(mActivity).submitTask(2, goodsBean.gid, goodsBean.source, object : OnExecuteListener {
                            override fun onFinish(code: Int, msg: String) {
                                // Once ConstantTools.taskBrowseNumber is below 1, a back icon
                                // appears; tapping it opens TaskActivity and finishes the current
                                // activity.
                                if (ConstantTools.taskBrowseNumber < 1) {
                                    viewLayout.findViewById<ImageView>(R.id.img_video_backTask).visibility = View.VISIBLE
                                    viewLayout.findViewById<ImageView>(R.id.img_video_backTask).setOnClickListener {
                                        mActivity.startActivity(Intent(mActivity, TaskActivity::class.java))
                                        mActivity.finish()
                                    }
                                }
                            }
                        })
                    }

                }
                else -> {
                }
            }
        }
    }


    /** 当前正在展示左后一个评论的索引 */
    var commentIndex = 0
    /** 浏览任务倒计时的秒数，默认八秒*/
    private var countDownTime = 8
    /**
     * Set only in getVideoData's success callback; startCountDownTask and startTimerTask check
     * isInitialized before touching these views.
     */
    private lateinit var viewLayout: View
    private lateinit var llContainer: LinearLayout
    private lateinit var transition: LayoutTransition
    /**
     * Assigned at the start of getVideoData, before the request, so startCountDownTask's goods
     * matching and message 3 use the most recently requested item.
     */
    private lateinit var itemData: GoodsList20Bean
    /** 获取控制 商品的详情的，控制器*/
    private lateinit var goodsControl: GoodsDetailsControl

    /** 可以复用的View的 池*/
    private lateinit var viewPool: Pools.SimplePool<View>
    /** 评论的类型Icon */
    private val commentTypeIcon= arrayOf(R.mipmap.ic_video_car, R.mipmap.ic_video_car, R.mipmap.ic_video_share0, R.mipmap.ic_video_share0)
    /** 评论的类型描述 */
    private val commentContent = arrayOf("", "购买了该商品", "分享了该商品", "", "")

    //定时器
    private var mTimer: Timer? = null
    /**
     * mTimer and mTimerTask drive the rolling comments by posting message 0; mTimer0 and
     * mTimerTask0 below drive the browse countdown by posting message 3.
     */
    private var mTimerTask: TimerTask? = null
    private var mTimer0: Timer? = null
    private var mTimerTask0: TimerTask? = null

    private var recyclerView: RecyclerView? = null

    /**
     * Fills the goods card of a feed item; it makes no network call and leaves the comment and
     * countdown state untouched.
     */
    fun bindView(itemView: View, goods: GoodsList20Bean, position: Int) {
        val itemsData = goods.goods
        // Queues the video with PreloadManager under this adapter position; the rebate line below
        // uses fx_price when non-empty and otherwise max_fx_price.
        PreloadManager.getInstance(mActivity).addPreloadTask(goods.video, position)
        //直播返利提示
        itemView.findViewById<TextView>(R.id.tv_video_fx).text = CommonUtil.htmlToString("返 <font color=\"#FE378D\">¥" + (if (!TextUtils.isEmpty(itemsData.fx_price)) itemsData.fx_price else itemsData.max_fx_price) + "</font>")
        //首页直播点击分享按钮，点击事件
        itemView.findViewById<ImageView>(R.id.img_video_share).setOnClickListener { createShare(itemsData) }
        //首页直播商品 的封面图
        GlideLoadUtils.getInstance().glideLoad(mActivity, goods.pic, itemView.findViewById<ImageView>(R.id.img_video_shopCover), R.mipmap.loadfail, 5)
        //首页直播商品 名字
        itemView.findViewById<TextView>(R.id.tv_in_goods_title).text = mActivity.getString(R.string.strGoodsName, itemsData.title)
        //首页直播商品 来源图标
        var source = itemsData.source
        // Source 1 with shop_type 1 uses icon index 0; every other combination indexes
        // goodsIconSource by source directly.
        if (itemsData.source == 1 && itemsData.shop_type == 1) {
            source = 0
        }
        itemView.findViewById<ImageView>(R.id.img_in_goods_source).setImageResource(ConstantTools.goodsIconSource[source])
        //首页直播商品，商品到手价
        itemView.findViewById<TextView>(R.id.tv_in_goods_pric0).text = itemsData.qh_final_price
        //首页直播商品，是否显示优惠券，有优惠券走下面的判断，否则全部隐藏
        val couponAmount = itemsData.coupon_amount
        // Hides the coupon row for an empty amount and for the strings 0 and 0.00; any other text,
        // such as 5, is shown. The rebate label after this shows the purchase rebate only when
        // both the user token and fx_price are non-empty, otherwise the maximum rebate.
        if (!TextUtils.isEmpty(couponAmount) && couponAmount != "0" && couponAmount != "0.00") {
            itemView.findViewById<TextView>(R.id.tv_item_goods_vouchersAmount).text = mActivity.getString(R.string.strVouchersAmount, couponAmount.toString())
            itemView.findViewById<LinearLayout>(R.id.ll_vouchersAmoun).visibility = View.VISIBLE
        } else {
            itemView.findViewById<LinearLayout>(R.id.ll_vouchersAmoun).visibility = View.GONE
        }
        //首页直播商品，返利金额提示，登录返利为购买返利，未登录返利，为最高返利
        itemView.findViewById<TextView>(R.id.tv_item_goods_buyReturn).text = if (!TextUtils.isEmpty(MyApplication.mUser.token) && !TextUtils.isEmpty(itemsData.fx_price)) "购买返￥${itemsData.fx_price}" else "最高返￥${itemsData.max_fx_price}"
        //首页直播底部商品布局-->购买点击事件
        itemView.findViewById<LinearLayout>(R.id.ll_video_buy).setOnClickListener {
            // Opens the goods detail screen with the goods id and source.
            mActivity.startActivity(Intent().setClass(mActivity, ShoppingDetailsActivity::class.java)
                    .putExtra("goodsID", itemsData.gid)
                    .putExtra("source", itemsData.source))
        }
    }


    /**
     * Builds the share screen intent from the goods fields and hands it to
     * GoodsDetailsControl.rqShareData with the id, source and supplier code; the control is
     * created on the first share and reused after that.
     */
    private fun createShare(goodsData: GoodsList) {
        if (!this::goodsControl.isInitialized) {
            goodsControl = GoodsDetailsControl(mActivity, mHttpRequest)
        }
        val source = goodsData.source
        val imgArr = ArrayList<String>()
        // Falls back to the single pict_url when images_url is empty, so imgArr always holds at
        // least one entry.
        if (goodsData.images_url.isEmpty()) {
            imgArr.add(goodsData.pict_url)
        } else {
            imgArr.addAll(goodsData.images_url)
        }
        val transIntent = Intent(mActivity, GoodsShareActivity::class.java)
                .putExtra("source", source)
                .putExtra("shop_type", goodsData.shop_type)
                .putExtra("goodsID", goodsData.gid)
                .putExtra("goodsTitle", goodsData.title)
                .putExtra("zkPric", goodsData.zk_final_price)
                .putExtra("qhPric", goodsData.qh_final_price)
                .putExtra("fxPric", goodsData.fx_price)
                .putExtra("volume", goodsData.volume)
                .putExtra("coupon_amount", goodsData.coupon_amount)
                .putStringArrayListExtra("imgArr", imgArr)
        // Only source 7 also carries supplierCode in the intent, while rqShareData receives
        // supplier_code for every source.
        if (source == 7) {
            transIntent.putExtra("supplierCode", goodsData.supplier_code)
        }
        goodsControl.rqShareData(goodsData.gid, source, transIntent, goodsData.supplier_code)

    }

    /**
     * 停留浏览商品，获取运营评论数据
     * */
    fun getVideoData(itemView: View, itemData: GoodsList20Bean) {
        // Stored before the request so startCountDownTask can match this item against the task
        // goods list.
        this.itemData = itemData
        param.clear()
        param["id"] = itemData.id
        // Requests the comments for itemData.id and parses the response as VideoCommentBean.
        mHttpRequest.toGetRequest_T(API.GOODS_HOTSTYLE_GETCOMMENT, this, param, VideoCommentBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                // A null payload or a finishing activity ends here, leaving earlier comments,
                // views and timers as they were.
                if (bean.data == null || mActivity.isFinishing) {
                    return
                }
                commentData = (bean.data as VideoCommentBean).comment

                // The views must be stored before the two calls below: startCountDownTask returns
                // at once while viewLayout is unset, and initTransition installs its animation on
                // llContainer.
                viewLayout = itemView
                llContainer = itemView.findViewById(R.id.ll_container)
                // true restarts the countdown at 8 seconds for the new item.
                startCountDownTask(true)
                initTransition()
            }

            // On failure only a toast with the server message is shown; the timers keep running as
            // before.
            override fun onFailed(bean: BaseBean<*>) {
                CommonUtil.showToast(mActivity, bean.msg)
            }

        }, true, mActivity)
    }

    private fun removeAnimation() {
        //设置 item 的border进入和出去的时候的属性变化
        // Animator 属性动画 ，作用：动画的基类
        // LayoutTransition 当有view加入或者从container中删除的时候，会触发动画。
        transition = LayoutTransition()
        //PropertyValuesHolder 属性的持有者，持有要执行动画的属性和对应的值
        val aniInOutX = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        //设置x轴动画
        val aniInOutY = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)

        //ObjectAnimator 属性动画子类
        val outFlipIn = ObjectAnimator.ofPropertyValuesHolder("", aniInOutY, aniInOutX).setDuration(transition.getDuration(LayoutTransition.APPEARING))
        outFlipIn.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                val tempView = (animation as ObjectAnimator).target as View
                tempView.pivotX = 0f
                tempView.pivotY = tempView.measuredHeight.toFloat()
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
            }
        })
        transition.setAnimator(LayoutTransition.APPEARING, outFlipIn)
        val disappearAnim = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f).setDuration(3L)
        transition.setAnimator(LayoutTransition.DISAPPEARING, disappearAnim);
        llContainer.layoutTransition = transition
    }

    /**
     * Installs a LayoutTransition on llContainer, resets the comment cycle and view pool, then
     * starts or stops the 2-second comment timer depending on whether any comments arrived.
     */
    private fun initTransition() {
        //设置 item 的border进入和出去的时候的属性变化
        // Animator 属性动画 ，作用：动画的基类
        // LayoutTransition 当有view加入或者从container中删除的时候，会触发动画。
        transition = LayoutTransition()
        //PropertyValuesHolder 属性的持有者，持有要执行动画的属性和对应的值
        val aniInOutX = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        //设置x轴动画
        val aniInOutY = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)

        //ObjectAnimator 属性动画子类
        val outFlipIn = ObjectAnimator.ofPropertyValuesHolder("", aniInOutY, aniInOutX).setDuration(transition.getDuration(LayoutTransition.APPEARING))
        // The empty target string is a placeholder; LayoutTransition points the animator at each
        // child being added before it runs.
        outFlipIn.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                val tempView = (animation as ObjectAnimator).target as View
                // Pivot at the left edge and bottom of the row, so scaling from 0 to 1 grows it
                // out of its bottom-left corner.
                tempView.pivotX = 0f
                tempView.pivotY = tempView.measuredHeight.toFloat()
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
            }
        })
        transition.setAnimator(LayoutTransition.APPEARING, outFlipIn)
        // A 3 ms alpha animator for removals, so a dropped row goes away almost at once.
        val disappearAnim = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f).setDuration(3L)
        transition.setAnimator(LayoutTransition.DISAPPEARING, disappearAnim);
        llContainer.layoutTransition = transition

        // Restarts from the first comment of the newly fetched list.
        commentIndex = 0
        // The pool capacity equals the number of comments, and is at least one.
        viewPool = Pools.SimplePool(maxOf(commentData.size, 1))
        if (commentData.isEmpty()) cancelTime() else startTimerTask()
    }

    /**
     * @param isReset true 时重置倒计时
     */
    fun startCountDownTask(isReset: Boolean) {
        // Does nothing until getVideoData has stored the item view, or once the activity is
        // finishing.
        if (!this::viewLayout.isInitialized || mActivity.isFinishing) {
            return
        }
        var ifKeepTaskTime = true
        // The countdown is skipped when the current goods matches any entry in
        // ConstantTools.taskBean.goods by both gid and source.
        if (this::itemData.isInitialized && ConstantTools.taskBean.goods != null) {
            ConstantTools.taskBean.goods!!.forEach {
                if (itemData.goods.gid == it.gid && itemData.goods.source == it.source)
                    ifKeepTaskTime = false
            }
        }
        // The if-expression both starts the timer and yields the label visibility: visible only
        // while taskBrowseNumber is above 0 and no match was found.
        viewLayout.findViewById<TextView>(R.id.tv_hotStyle_browseTime).visibility = if (ConstantTools.taskBrowseNumber > 0 && ifKeepTaskTime) {
            // With isReset false the count resumes from the seconds left, e.g. stopping at 5 and
            // restarting shows 5s and counts on from there.
            if (isReset) {
                countDownTime = 8
            }
            viewLayout.findViewById<TextView>(R.id.tv_hotStyle_browseTime).text = "${countDownTime}s"
            // Cancels any running countdown first; otherwise two timers would each post message 3
            // and the count would fall two seconds per second.
            cancelTaskcountDownTime()
            mTimer0 = Timer()
            mTimerTask0 = object : TimerTask() {
                override fun run() {
                    handler.sendEmptyMessage(3)
                }
            }
            // First tick after one second, then one every second.
            mTimer0?.schedule(mTimerTask0, 1000L, 1000L)
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Stops the countdown timer and its task and clears both fields; when no countdown timer
     * exists it does nothing, so repeated calls have no effect.
     */
    fun cancelTaskcountDownTime() {
        if (mTimer0 != null) {
            mTimer0?.cancel()
            mTimerTask0?.cancel()
            mTimer0 = null
            mTimerTask0 = null
        }
    }

    /**
     * Returns while llContainer is unset; otherwise replaces any running comment timer so only one
     * posts message 0, first after 2 seconds and then every 2 seconds.
     */
    private fun startTimerTask() {
        if (!this::llContainer.isInitialized)
            return
        cancelTime()
        mTimer = Timer()
        mTimerTask = object : TimerTask() {
            override fun run() {
                handler.sendEmptyMessage(0)
            }
        }
        mTimer?.schedule(mTimerTask, 2000, 2000)
    }

    /**
     * Stops the comment timer; rows already shown stay in the container, and a later
     * startTimerTask continues from the current commentIndex.
     */
    fun cancelTime() {
        if (mTimer != null) {
            mTimer?.cancel()
            mTimerTask?.cancel()
            mTimer = null
            mTimerTask = null
        }
    }


    /**
     * 从 View 池中获取View
     */
    fun obtainView(): View {

        // acquire returns null when the pool holds no view, and then a new row is inflated with
        // WRAP_CONTENT size and a 20-pixel bottom margin; a pooled view is returned with the
        // layout params it already has.
        var childView = viewPool.acquire()
        if (childView == null) {
            childView = LayoutInflater.from(mActivity).inflate(R.layout.item_video_comment_layout, null)
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            lp.setMargins(0, 0, 0, 20)
            childView.layoutParams = lp
        }
        return childView!!
    }
}
