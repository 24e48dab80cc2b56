/*
 * Loads one course by id and fills either a video layout or an image-and-text layout inside the
 * supplied view, chosen by isVideoDetails. Construction shows the loading dialog and sends the
 * detail request. On success the response is kept in baseData, and the chosen bind method copies
 * its detail into detailsData and registers this object as click listener; loading is dismissed
 * whether the request succeeds or fails. Clicks then open the download, share or like actions, and
 * a like response redraws the like button through isLike. Both requests reuse the one param map,
 * which is cleared before each is filled.
 */
package com.valvira.savemoney.control.college

import android.app.Activity
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.TitleView
import xyz.doikki.videoplayer.player.BaseVideoView as VideoView
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.college.Course0Adapter
import com.valvira.savemoney.adapter.college.CourseDetailsBean
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.college.CourseBean
import com.valvira.savemoney.bean.other.PublicBean
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ShareTools
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.tools.down_utils.LimitVideoView
import com.valvira.savemoney.view.video.CustomVodControlView
import java.util.HashMap

/**
 * courseId is sent as the "id" parameter of both the detail and the like request, and
 * isVideoDetails decides which of the two bind methods fills the view.
 */
class CourseDetailsControl(activity: Activity, httpRequest: HttpRequest, view: View, load: DialogUtils, private val courseId: String, private val isVideoDetails: Boolean):BaseControl(),View.OnClickListener{
    /**
     * Assigned only inside bindVideoData and bindImgTextData from baseData.detail; onClick reads
     * it, and click listeners are only attached by those same methods.
     */
    private lateinit var detailsData: CourseBean
    /**
     * Starts from the server's is_like in bindVideoData and is flipped locally after each
     * successful like request, then drives the icon and colour chosen in isLike.
     */
    private var isLike: Boolean = false
    /**
     * Shared between both requests; each request clears it first so no key from an earlier call is
     * sent again.
     */
    private val param = HashMap<String,String>()
    private lateinit var baseData: CourseDetailsBean

    init {
        this.viewLayout = view
        this.mActivity = activity
        this.loading = load
        this.mHttpRequest = httpRequest
        // The dialog is shown before the request so that loadingDismiss in either callback always
        // has something to close.
        loadingShow()
        rqBaseData()
    }

    private fun rqBaseData() {
        param.clear()
        param["id"] = courseId
        mHttpRequest.toGetRequest_T(API.COLLEGE_COURSE_DETAILS,this,param,CourseDetailsBean::class.java,object : HttpCallBack{
            override fun onSuccess(bean: BaseBean<*>) {
                // A successful response with null data binds nothing and leaves the layout empty,
                // but loading is still dismissed below.
                if (bean.data != null){
                    baseData = bean.data as CourseDetailsBean
                    if (isVideoDetails){
                        bindVideoData()
                    }else{
                        bindImgTextData()
                    }
                }
                loadingDismiss()
            }
            override fun onFailed(bean: BaseBean<*>?) {
                loadingDismiss()
                CommonUtil.showToast(mActivity,bean?.msg)
            }
        },true,mActivity)
    }


    private fun rqLikeData() {
        param.clear()
        param["id"] = courseId
        mHttpRequest.toPostRequest(API.COLLEGE_COURSE_LIKE,mActivity,param,PublicBean::class.java,object : HttpCallBack{
            override fun onSuccess(bean: BaseBean<*>) {
                // The like count shown comes from the response, while the liked state is toggled
                // here. Example: isLike false becomes true, so the button switches to
                // ic_college_like_1 and colour FF723F and shows the returned count.
                val bean1 = bean.data as PublicBean
                isLike = !isLike
                isLike(bean1.like)

            }
            override fun onFailed(bean: BaseBean<*>?) {
                CommonUtil.showToast(mActivity,bean?.msg)
            }
        },true,mActivity)
    }

    private fun bindVideoData() {
        detailsData = baseData.detail
        val videoView = viewLayout.findViewById<VideoView<*>>(R.id.videoView_course)
        videoPlay(videoView)

        viewLayout.findViewById<TextView>(R.id.tv_courseDetails_vidoe_title).text = detailsData.title
        viewLayout.findViewById<TextView>(R.id.tv_courseDetails_vidoe_watch).text = mActivity.getString(R.string.str_ryxx,detailsData.watch)
        viewLayout.findViewById<TextView>(R.id.tv_courseDetails_vidoe_des).text = detailsData.video_desc

        // isLike must be set before the isLike(...) call, because that method reads the field to
        // pick the icon and colour.
        isLike = detailsData.is_like
        isLike(detailsData.like)
        viewLayout.findViewById<TextView>(R.id.img_courseDetails_vidoe_like).setOnClickListener(this)
        // Download and share are shown for type up to 2 and hidden from 3 upward; for example type
        // 2 is VISIBLE and type 3 is GONE. Their click listeners are attached either way.
        val state = if (detailsData.type > 2) View.GONE else View.VISIBLE
        viewLayout.findViewById<ImageView>(R.id.img_courseDetails_vidoe_down).visibility = state
        viewLayout.findViewById<ImageView>(R.id.img_courseDetails_vidoe_share).visibility = state
        viewLayout.findViewById<ImageView>(R.id.img_courseDetails_vidoe_share).setOnClickListener(this)
        viewLayout.findViewById<ImageView>(R.id.img_courseDetails_vidoe_down).setOnClickListener(this)

        // The recommend heading is hidden when the list is null or empty, and the adapter is only
        // set when at least one item exists.
        viewLayout.findViewById<TextView>(R.id.tv_courseDetails_video_recommend).visibility = if (baseData.recommend != null && baseData.recommend.size > 0) View.VISIBLE else View.GONE
        if (baseData.recommend != null && baseData.recommend.size > 0) {
            viewLayout.findViewById<RecyclerView>(R.id.rv_courseDetails_video_recommend).layoutManager = WrapContentLinearLayoutManager(mActivity)
            viewLayout.findViewById<RecyclerView>(R.id.rv_courseDetails_video_recommend).adapter = Course0Adapter(mActivity,baseData.recommend,null,true)
        }

    }
    /**
     * 播放视频
     */
    private fun videoPlay(videoView: VideoView<*>) {
        // Builds the player controller from several components before the URL is set, then starts
        // playback immediately after the URL is set.
        val controller = StandardVideoController(mActivity)
        controller.addControlComponent(CompleteView(mActivity))
        controller.addControlComponent(ErrorView(mActivity))
        val titleView = TitleView(mActivity)
        controller.addControlComponent(titleView)
        titleView.setTitle(detailsData.title)
        controller.addControlComponent(CustomVodControlView(mActivity))
        val prepareView = PrepareView(mActivity)//准备播放界面
        prepareView.setClickStart()
        controller.addControlComponent(prepareView)
        videoView.setVideoController(controller) //设置控制器

        videoView.setUrl(detailsData.video_link) //设置视频地址

        videoView.start() //开始播放
    }
    /**
     * 点赞属性设置
     */
    private fun isLike(like: String) {
        // The like control is a TextView despite its id; its text is the count and its left
        // compound drawable is the icon.
        viewLayout.findViewById<TextView>(R.id.img_courseDetails_vidoe_like).text = like
        val drawable: Drawable? = if (isLike) ContextCompat.getDrawable(mActivity,R.mipmap.ic_college_like_1) else ContextCompat.getDrawable(mActivity,R.mipmap.ic_college_like_0)
        val color = if (isLike) ContextCompat.getColor(mActivity,R.color.colorFF723F) else ContextCompat.getColor(mActivity,R.color.color999798)
        viewLayout.findViewById<TextView>(R.id.img_courseDetails_vidoe_like).setCompoundDrawablesWithIntrinsicBounds( drawable, null, null, null);
        viewLayout.findViewById<TextView>(R.id.img_courseDetails_vidoe_like).setTextColor(color)
    }

    /**
     * 绑定 图文数据
     */
    private fun bindImgTextData() {
        detailsData = baseData.detail
        viewLayout.findViewById<TextView>(R.id.tv_courseDetails_header_title).text = detailsData.title
        viewLayout.findViewById<TextView>(R.id.tv_courseDetails_title).text = detailsData.title
        // The watch count is joined with HTML so that created_at is shown in a grey font tag. For
        // example, 12 and a date give "12人已学习" followed by two tabs and the grey date.
        viewLayout.findViewById<TextView>(R.id.tv_courseDetails_watch).text = CommonUtil.htmlToString(detailsData.watch.toString()+ "人已学习\t\t <font color=\"#999798\">${detailsData.created_at}</font>")
        // The content TextView itself is passed to htmlToImgStr along with the HTML content, and
        // the result is set back on the same view.
        viewLayout.findViewById<TextView>(R.id.tv_courseDetails_content).text = CommonUtil.htmlToImgStr(mActivity,viewLayout.findViewById<TextView>(R.id.tv_courseDetails_content),detailsData.content)

        // This is the same type rule as in the video layout, written as < 3: share is shown for
        // types up to 2.
        viewLayout.findViewById<ImageView>(R.id.img_courseDetails_imgText_share).visibility = if (detailsData.type < 3) View.VISIBLE else View.GONE
        viewLayout.findViewById<ImageView>(R.id.img_courseDetails_imgText_share).setOnClickListener(this)

        viewLayout.findViewById<TextView>(R.id.tv_courseDetails_imgText_recommend).visibility = if (baseData.recommend != null && baseData.recommend.size > 0) View.VISIBLE else View.GONE
        if (baseData.recommend != null && baseData.recommend.size > 0) {
            viewLayout.findViewById<RecyclerView>(R.id.rv_courseDetails_imgText_recommend).layoutManager = WrapContentLinearLayoutManager(mActivity)
            viewLayout.findViewById<RecyclerView>(R.id.rv_courseDetails_imgText_recommend).adapter = Course0Adapter(mActivity,baseData.recommend,null,true)
        }
    }

    /**
     * A null view or an unmatched id matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.img_courseDetails_vidoe_down -> {
                // Download is started only when a video link is present.
                if (!TextUtils.isEmpty(detailsData.video_link)){
                    LimitVideoView(mActivity,detailsData.video_link)
                }
            }
            R.id.img_courseDetails_vidoe_share, R.id.img_courseDetails_imgText_share -> {
                // Both share buttons pass the same share data, video_desc and title, including the
                // one in the image-and-text layout.
                ShareTools.createPopupShare(mActivity,detailsData.share,detailsData.video_desc,detailsData.title)
            }
            R.id.img_courseDetails_vidoe_like -> {
                rqLikeData()
            }
        }
    }
}
