/*
 * Drives the college screen. The constructor takes the activity, request helper, root view and
 * loading dialog, sets up the list layouts and the "see all" click handlers, shows the loading
 * dialog and requests the college info. A successful response with data is stored in baseData, and
 * bindBaseData then fills the rolling headline, the banner and the four course lists. A failure
 * clears the loading and refresh indicators, then either opens the login screen or shows the
 * message as a toast. Pull-to-refresh repeats the same request, and clicks do nothing until a
 * response has set baseData.
 */
package com.valvira.savemoney.control.college

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.bingoogolapple.bgabanner.BGABanner

import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.account.LoginActivity
import com.valvira.savemoney.activity.college.CourseActivity
import com.valvira.savemoney.activity.college.ImgTxtCourseDetailsActivity
import com.valvira.savemoney.activity.college.VideoCourseDetailsActivity
import com.valvira.savemoney.adapter.college.CourseAdapter
import com.valvira.savemoney.adapter.college.RecommentCourseAdapter
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.college.CollegeInfoBean
import com.valvira.savemoney.bean.college.CourseBean
import com.valvira.savemoney.control.BannerControl
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ScreenUtils
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.xiaosu.view.text.DataSetAdapter
import com.xiaosu.view.text.VerticalRollingTextView

class CollegeControl : BaseControl, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    private lateinit var swipeRefreshLayout : SwipeRefreshLayout

    /**
     * This map is reused for every request and cleared first, so the college info call is always
     * sent with no parameters.
     */
    private val param = HashMap<String, String>()

    /**
     * The inherited fields must be assigned before initLayout, because every view lookup goes
     * through viewLayout. rqBaseData runs last because its callback uses swipeRefreshLayout, which
     * only initLayout sets.
     */
    constructor(activity: Activity, httpRequest: HttpRequest, view: View, load: DialogUtils) {

        viewLayout = view
        mActivity = activity
        loading = load
        mHttpRequest = httpRequest

        initLayout()
        initClick()
        loadingShow()
        rqBaseData()
    }


    private fun initLayout() {

        swipeRefreshLayout = viewLayout.findViewById(R.id.srl_college)
        initSwipeRefreshScheme(swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener(this)

        // Only the layout managers are set here. The adapters are attached later in bindBaseData,
        // once data has arrived.
        val rvCourse = viewLayout.findViewById(R.id.rv_college_recommended) as RecyclerView
        // The recommended courses are shown in two columns. The other three lists are vertical.
        rvCourse.layoutManager = GridLayoutManager(mActivity,2)

        val rvNewCourse = viewLayout.findViewById(R.id.rv_college_newCurriculum) as RecyclerView
        rvNewCourse.layoutManager = WrapContentLinearLayoutManager(mActivity)

        val rvIntermediate = viewLayout.findViewById(R.id.rv_college_intermediate) as RecyclerView
        rvIntermediate.layoutManager = WrapContentLinearLayoutManager(mActivity)

        val rvSenior = viewLayout.findViewById(R.id.rv_college_senior) as RecyclerView
        rvSenior.layoutManager = WrapContentLinearLayoutManager(mActivity)


    }

    private fun initClick() {

        val bLook = viewLayout.findViewById(R.id.tv_recommendCourse_lockAll) as TextView
        val bNewCourse = viewLayout.findViewById(R.id.tv_college_newCurriculum_all) as TextView
        val bIntermediate = viewLayout.findViewById(R.id.tv_college_intermediate_all) as TextView
        val bSenior = viewLayout.findViewById(R.id.tv_college_senior_all) as TextView

        bLook.setOnClickListener(this)
        bNewCourse.setOnClickListener(this)
        bIntermediate.setOnClickListener(this)
        bSenior.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // A click before the first successful response would read the lateinit baseData and throw,
        // so the click is ignored until then.
        if (!::baseData.isInitialized){
            return
        }
        when(v?.id){
            // The "type" extra tells CourseActivity which list to open: 0 for recommended, 1 for
            // new, 2 for intermediate and 3 for senior.
            R.id.tv_recommendCourse_lockAll -> mActivity.startActivity(
                Intent(mActivity, CourseActivity::class.java).putExtra(
                    "type",
                    0
                )
            )
            //新课
            R.id.tv_college_newCurriculum_all -> mActivity.startActivity(
                Intent(mActivity, CourseActivity::class.java).putExtra(
                    "type",
                    1
                )
            )
            R.id.tv_college_intermediate_all -> {//中级课程
                // When the section is locked, the requirements popup is shown and the course list
                // is not opened.
                if (baseData.middle_lock) {
                    createPop(baseData.middle_need)
                } else {
                    mActivity.startActivity(
                        Intent(mActivity, CourseActivity::class.java).putExtra(
                            "type",
                            2
                        )
                    )

                }
            }

            R.id.tv_college_senior_all -> {//高级课程
                if (baseData.high_lock) {
                    createPop(baseData.high_need)
                } else {
                    mActivity.startActivity(
                        Intent(mActivity, CourseActivity::class.java).putExtra(
                            "type",
                            3
                        )
                    )
                }
            }
        }
    }


    private lateinit var baseData : CollegeInfoBean

    private fun rqBaseData() {
        // Refresh and the first load share this path, so the hide calls in both callbacks also
        // stop the pull-to-refresh spinner.
        param.clear()
        mHttpRequest.toGetRequest_T(API.COLLEGE_INFO
            ,this
            ,param
            ,CollegeInfoBean::class.java
            ,object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    // When data is null, baseData and the screen keep their previous contents, but
                    // the loading and refresh indicators are still cleared.
                    if (bean.data!=null) {
                        baseData = bean.data as CollegeInfoBean
                        bindBaseData()
                    }
                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                    // The login screen is opened with isBackMain set to 1 when the code is -1 or
                    // the message matches. If bean itself is null, both checks are false, so the
                    // toast path runs with a null message.
                    if(bean?.code == -1 || bean?.msg == "未知用户"){
                        mActivity.startActivity(Intent(mActivity, LoginActivity::class.java).putExtra("isBackMain", 1))
                    }else{
                        CommonUtil.showToast(mActivity,bean?.msg)
                    }

                }
            }
            ,true
            ,mActivity)
    }


    private fun bindBaseData() {

        // Every part of the screen is rebound from baseData, so a refresh replaces all of its
        // contents.
        val vrtCollegeAvd = viewLayout.findViewById<VerticalRollingTextView>(R.id.vrTv_college_avd)
        initVerticalRollingView(vrtCollegeAvd, baseData.top)

        // banner keeps a 690:334 aspect ratio
        val width = ScreenUtils.getScreenWidth(mActivity)
        val viewWidth = width - ScreenUtils.dp2px(mActivity,30f)
        // The banner width is the screen width minus 30dp, and the height follows the banner's
        // ratio using integer division. For example, a 1080px screen at density 3 gives 1080 - 90
        // = 990 for the width, and 990*334/690 = 479 for the height.
        val layoutHeight = (viewWidth*334)/690
        val rlBanner = viewLayout.findViewById(R.id.rl_college_banner) as RelativeLayout
        // The height is written directly into the existing layout params of the banner container.
        rlBanner.layoutParams.height = layoutHeight


        //banner
        val collegeBanner = viewLayout.findViewById<BGABanner>(R.id.banner_college)
        // The banner is filled from baseData.advert, and the next call attaches its click handling
        // to the same list.
        BannerControl.initBanner(mActivity, collegeBanner, baseData.advert, 5)

        //banner 点击事件，如果是视频弹出视频
        BannerControl.bannerLinsterVideo(mActivity,collegeBanner,baseData.advert,viewLayout.findViewById(R.id.tv_college_time))

        //推荐课程
        val rvCourse = viewLayout.findViewById<RecyclerView>(R.id.rv_college_recommended)
        // A new adapter is created on every refresh, replacing the old one and its items.
        rvCourse.adapter = RecommentCourseAdapter(mActivity,baseData.recommend)

        //新手教程
        val rvNewCourse = viewLayout.findViewById<RecyclerView>(R.id.rv_college_newCurriculum)
        rvNewCourse.adapter = CourseAdapter(mActivity,baseData.newer ,null, false)

        //中级教程
        viewLayout.findViewById<TextView>(R.id.tv_college_intermediate_lock)
            .setText(mActivity.getString(R.string.str_jstj,baseData.middle_need.invite,baseData.middle_need.order))
        val rvIntermediate = viewLayout.findViewById<RecyclerView>(R.id.rv_college_intermediate)
        // The requirement bean is passed only while the section is locked. When unlocked, null
        // goes to the adapter instead.
        rvIntermediate.adapter = CourseAdapter(mActivity,baseData.middle ,if(baseData.middle_lock){baseData.middle_need} else null, false)

        //高级教程
        viewLayout.findViewById<TextView>(R.id.tv_college_senior_lock)
            .setText(mActivity.getString(R.string.str_jstj,baseData.high_need.invite,baseData.high_need.order))
        val rvSenior = viewLayout.findViewById<RecyclerView>(R.id.rv_college_senior)
        // The senior list follows the same pattern as the intermediate list, using the high_lock
        // and high_need fields.
        rvSenior.adapter = CourseAdapter(mActivity,baseData.high ,if(baseData.high_lock){baseData.high_need} else null, false)

    }

    override fun onRefresh() {
        rqBaseData()
    }


    private fun initVerticalRollingView(vrTv: VerticalRollingTextView, textArray: List<CourseBean>) {
        // With an empty list, no adapter or click listener is set. A view bound on an earlier
        // refresh keeps its old items.
        if(textArray.isEmpty())return
        vrTv.dataSetAdapter =
            object : DataSetAdapter<CourseBean>(textArray) {
                override fun text(ret: CourseBean): CharSequence {
                    return ret.title
                }

            }
        // Rolling starts only after the adapter has been assigned.
        vrTv.run()
        vrTv.setOnItemClickListener { _, i ->
            val cls = if (textArray[i].is_video) VideoCourseDetailsActivity::class.java else ImgTxtCourseDetailsActivity::class.java
            mActivity.startActivity(Intent(mActivity,cls)
                .putExtra("courseId",textArray[i].id))
        }
    }


    private fun createPop(needBean: CollegeInfoBean.HighNeedBean) {

        // The popup is inflated with no parent, then shown full-width and centered, with the
        // background dimmed to 0.7.
        val viewPop = LayoutInflater.from(mActivity).inflate(R.layout.pop_college_lock_layout, null)
        val popWindow: CustomPopWindow = CustomPopWindow.PopupWindowBuilder(mActivity)
            .setView(viewPop).size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setBgDarkAlpha(0.7f)//控制亮度
            .enableBackgroundDark(true)
            .create().showAtLocation(viewPop, Gravity.CENTER, 0, 0)
        // The invite and order counts from the requirement bean are written into the popup.
        viewPop.findViewById<TextView>(R.id.tv_pop_college_fansNumber).text = needBean.invite
        viewPop.findViewById<TextView>(R.id.tv_pop_college_orderNumber).text = needBean.order

        // The close image and the close text both dismiss the same popup.
        viewPop.findViewById<ImageView>(R.id.pop_img_college_close).setOnClickListener { popWindow.dissmiss() }
        viewPop.findViewById<TextView>(R.id.pop_tv_college_close).setOnClickListener { popWindow.dissmiss() }

    }

}
