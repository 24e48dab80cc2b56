/*
 * Runs the home screen. It loads a banner advert list and a category list from the server, then
 * builds one tab and one child fragment per category on a ViewPager. A Handler schedules the
 * follow-up popups: an announcement check, the new-user red packet popup and a prompt to search
 * for text found on the clipboard. The `param` map is shared by every request, and
 * `mClassificationListList` and `fragments` run in parallel, so a tab position indexes both lists.
 */
package com.valvira.savemoney.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.bingoogolapple.bgabanner.BGABanner

import com.bumptech.glide.Glide
import com.example.zhouwei.library.CustomPopWindow
import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.SearchPageActivity
import com.valvira.savemoney.activity.SearchResultsPageActivity
import com.valvira.savemoney.adapter.LafViewPageAdapter
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.home.AdvertListBean
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.bean.home.RedPackageBean
import com.valvira.savemoney.bean.mine.PostersBean
import com.valvira.savemoney.fragment.home.HomeItemAllFragment
import com.valvira.savemoney.fragment.home.HomeItemGuessYouLikeFragment
import com.valvira.savemoney.fragment.home.HomeItemOtherFragment
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.BannerTools
import com.valvira.savemoney.tools.Base64Utils
import com.valvira.savemoney.tools.ClipboardUtils
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ConstantTools
import com.valvira.savemoney.tools.LangYaList
import com.valvira.savemoney.tools.ShareTools
import com.valvira.savemoney.tools.sharedpreferences.SharedPreferencesUtil

class HomePageFragment : BaseFragment() {
    private val TAG: String = "HomePageFragment"

    /**
     * Shared query map for every request. Each request method clears it first, so keys from an
     * earlier request (such as symbol) are not sent with the next one.
     */
    private val param = HashMap<String, String>()
    /**
     * Tab source list. The two local entries from initData come first and server categories are
     * appended after them, so the index here equals both the tab position and the index in
     * fragments.
     */
    private val mClassificationListList = ArrayList<ClassificationListBean>()
    lateinit var mViewPager: ViewPager
    /**
     * Assigned only in the advert success callback, just before initBanner reads it. Reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var advertList: List<AdvertListBean.ListBean>

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        mViewPager = viewLayout!!.findViewById(R.id.vp_view_home)
        val tvSearch = viewLayout!!.findViewById<TextView>(R.id.tv_home_search)
        // The font tag is rendered so the middle phrase of the hint shows bold and coloured.
        tvSearch.text = CommonUtil.htmlToString("输入商品标题，<font style=\"font-weight: bold;\" color=\"#fc345f\">搜隐藏优惠券</font>拿返利")
        viewLayout!!.findViewById<LinearLayout>(R.id.ll_home_searcha).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(SearchPageActivity::class.java)
            }
        })
        // On selection, the pager moves to the tab's page. For every position but 0, the child
        // fragment's arguments are replaced with the bean at the same index. For example,
        // selecting tab 2 hands fragments[2] the first server category.
        viewLayout!!.findViewById<TabLayout>(R.id.tabs_home).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                mViewPager.currentItem = position
                if (tab.position != 0) {
                    val bundle = Bundle()
                    bundle.putSerializable("productCatsBean", mClassificationListList[position])
                    fragments[position].arguments = bundle
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    /**
     * The two local categories are added before the category request is issued, so the server list
     * lands at index 2 onward.
     */
    override fun initData() {
        rqAdvertListListData()

        val serializable_quanbu = ClassificationListBean()
        serializable_quanbu.name = "全部"
        mClassificationListList.add(serializable_quanbu)

        val serializable_guess = ClassificationListBean()
        serializable_guess.name = "猜你喜欢"
        mClassificationListList.add(serializable_guess)

        rqClassificationListListData()
    }

    private fun rqClassificationListListData() {
        param.clear()
        if (mHttpRequest != null) {
            // When data is null, only the two local tabs are built. On failure a toast is shown
            // and initTabs is not called, so no tabs or pages appear.
            mHttpRequest!!.toGetRequest_T(API.ACCOUNT_TYPE_LIST, this, param, ClassificationListBean::class.java, object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    if (bean.data != null) {
                        // The cast is unchecked against the element type. Entries of another type
                        // would only fail later, where they are read as ClassificationListBean.
                        mClassificationListList.addAll(bean.data as MutableList<ClassificationListBean>)
                    }
                    initTabs()
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    CommonUtil.showToast(context, bean?.msg)
                }

            }, false, activity)
        }
    }

    /**
     * Child pages, parallel to mClassificationListList and filled only by initTabs.
     */
    private val fragments = ArrayList<Fragment>()//页面列表
    private fun initTabs() {
        // Builds the tabs only once. A repeated success callback returns here instead of adding
        // duplicate tabs and pages.
        if (fragments.size > 0) {
            return
        }
        // i tracks the list index. Index 0 gets HomeItemAllFragment, 1 gets
        // HomeItemGuessYouLikeFragment and every later index gets HomeItemOtherFragment, each with
        // its own bean in the arguments.
        var i = -1
        for (bean in mClassificationListList) {
            ++i
            viewLayout!!.findViewById<TabLayout>(R.id.tabs_home).addTab(viewLayout!!.findViewById<TabLayout>(R.id.tabs_home).newTab().setText(bean.name))
            val bundle = Bundle()
            bundle.putSerializable("productCatsBean", bean)

            val baseFragment: BaseFragment =
                    if (i == 0) {
                        HomeItemAllFragment()
                    } else if (i == 1) {
                        HomeItemGuessYouLikeFragment()
                    } else {
                        HomeItemOtherFragment()
                    }
            baseFragment.arguments = bundle
            fragments.add(baseFragment)
        }

        viewPagerAdapter = LafViewPageAdapter(childFragmentManager, mClassificationListList, fragments)
        viewLayout!!.findViewById<ViewPager>(R.id.vp_view_home).setAdapter(viewPagerAdapter)
        // setupWithViewPager removes the existing tabs and repopulates them from the adapter, so
        // the tabs added in the loop are replaced by the adapter's pages.
        viewLayout!!.findViewById<TabLayout>(R.id.tabs_home).setupWithViewPager(viewLayout!!.findViewById(R.id.vp_view_home))
    }

    private lateinit var viewPagerAdapter: LafViewPageAdapter

    /**
    获取首页轮播列表
     */
    private fun rqAdvertListListData() {
        // The fixed symbol value selects which advert set the server returns for this banner.
        param.clear()
        param["symbol"] = "sybanner"

        if (mHttpRequest != null) {
            mHttpRequest!!.toGetRequest_T(API.ACCOUNT_ADVERT_LIST, this, param, AdvertListBean::class.java, object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    Log.d(TAG, "onSuccess返回：" + bean.code + " >>msg:" + bean.msg)
                    if (bean.data != null) {
                        // The data is cast to AdvertListBean and its list is kept for initBanner.
                        // A null data or a failed request leaves the banner unset, and failure is
                        // only logged.
                        val beanData = bean.data as AdvertListBean
                        advertList  = beanData.list

                        val bannerHome = viewLayout!!.findViewById<BGABanner>(R.id.banner_homePage)
                        initBanner(bannerHome)
                    }
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    Log.d(TAG, "onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
                }

            }, false, activity)
        }
    }

    private fun initBanner(banner: BGABanner) {
        // The callback can arrive after the fragment has detached or its activity has begun
        // finishing, so the banner is skipped then.
        if (activity == null || activity!!.isFinishing) return

        BannerTools.initBanner0(activity as Activity, banner, advertList, 5, true, R.mipmap.ic_banner_failed_high)
    }

    /**
     * Message codes: 0 reads the clipboard, 1 shows the red packet popup with no amount, 2 queries
     * red packet status, and 3 runs the announcement check. Delayed messages can arrive after the
     * fragment has left its activity, which the activity checks below guard against.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0//获取粘贴板内容
                -> {
                    getClipboard()
                }

                1//显示红包
                -> {
                    createPopupWindoRedPackage("")
                }

                2//判断是否领取过新人红包
                -> {
                    rqRedPackage()
                }

                3//判断公告
                -> {
                    if (activity != null) {
                        if (!activity!!.isFinishing) {
                            LangYaList.getActiveAlert(activity as Activity, mHttpRequest, true)
                        }
                    }

                }
            }
        }
    }

    /**
     * Posts code 0 after the delay. It is called with 100 ms after the first red packet dismissal
     * and when the red packet query fails.
     */
    fun handlerClipboard(delayedTime: Long) {
        handler.sendEmptyMessageDelayed(0, delayedTime)
    }

    //查询粘贴板中的内容
    private var clipboardStr: CharSequence? = null
    fun getClipboard() {
        clipboardStr = ClipboardUtils.getText(context)
        Log.d(TAG, "粘贴板内容：$clipboardStr")

        //如果为空则不显示弹窗
        if (!TextUtils.isEmpty(clipboardStr)) {
            val clipboardKey = SharedPreferencesUtil.getClipboardKey(activity)
            // The text is stored before the popup is shown, so the same clipboard content prompts
            // only once. For example, copying abc shows the popup, the next read of abc shows
            // nothing, and copying xyz prompts again.
            if (clipboardStr.toString() != clipboardKey) {
                SharedPreferencesUtil.setClipboardKey(activity, clipboardStr.toString())
                createPopupWindo()
            }
        }
    }

    //显示智能搜索提示弹窗
    private fun createPopupWindo() {
        if (context == null) {
            return
        }
        val contentView = LayoutInflater.from(context).inflate(R.layout.pop_intelligent_search_layout, null)
        // showAtLocation returns the CustomPopWindow, which is kept so both buttons can dismiss
        // it.
        val searchPopup = CustomPopWindow.PopupWindowBuilder(context).setView(contentView).size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setBgDarkAlpha(0.7f).enableBackgroundDark(true).create().showAtLocation(contentView, Gravity.CENTER, 0, 0)
        val tvContent = contentView.findViewById<TextView>(R.id.tv_intelligentSearch_content)
        tvContent.text = clipboardStr

        contentView.findViewById<TextView>(R.id.tv_intelligentSearch_cancel).setOnClickListener { searchPopup.dissmiss() }
        contentView.findViewById<TextView>(R.id.tv_intelligentSearch_search).setOnClickListener {
            searchPopup.dissmiss()
            // The search screen receives the clipboard text as keywords and 1 as source.
            startActivity(Intent().setClass(context!!, SearchResultsPageActivity::class.java).putExtra("keywords", clipboardStr.toString()).putExtra("source", 1))
        }
    }

    /**
     * 是否显示红包
     */
    fun isShowRedPackage(isInit: Boolean) {
        // Schedules only message 3, the announcement check, 1500 ms later.
        handler.sendEmptyMessageDelayed(3, 1500)
    }

    /**
     * 查询是否领取过红包
     */
    private fun rqRedPackage() {
        // Status 0 opens the popup with the server's money value. Any other status sets the global
        // claimed flag and runs the announcement check. When the request fails, the clipboard
        // check runs after 100 ms. A null data does nothing.
        param.clear()
        if (mHttpRequest != null) {
            mHttpRequest!!.toGetRequest_T(API.RED_ENVELOPE_ISGET, this, param, RedPackageBean::class.java, object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    if (bean.data != null) {
                        val beanInfo = bean.data as RedPackageBean
                        // 判断未领取过新人红包
                        if (beanInfo.status == 0) {
                            val typeMoney = beanInfo.money
                            createPopupWindoRedPackage(typeMoney)
                        } else {
                            ConstantTools.isGetRedPackage = true
                            if (activity != null) {
                                LangYaList.getActiveAlert(activity as Activity, mHttpRequest, true)
                            }
                        }
                    }
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    Log.d(TAG, "请求是否领取新人红包onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
                    handlerClipboard(100)
                }

            }, false, activity)
        }
    }

    /**
     * Assigned each time createPopupWindoRedPackage runs. rqShareData dismisses it, so the share
     * request must only start from inside that popup.
     */
    private lateinit var redPackagePopup:CustomPopWindow
    //显示新人红包弹窗
    private fun createPopupWindoRedPackage(amount: String) {
        if (context == null) {
            return
        }

        val contentView = LayoutInflater.from(context).inflate(R.layout.pop_red_envelope_layout, null)
        // The counter is captured by this popup's dismiss listener. Only its first dismissal shows
        // the small icon and schedules the clipboard check, and each new popup starts again at 0.
        var clickI = 0
        redPackagePopup = CustomPopWindow.PopupWindowBuilder(context).setView(contentView).size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).setBgDarkAlpha(1f).setOnDissmissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                clickI++
                Log.d("HomePageFragment","点击clickI关闭："+clickI)
                if (clickI == 1){
                    // The small icon becomes visible only while the packet is unclaimed, but Glide
                    // loads its image either way.
                    if(!ConstantTools.isGetRedPackage){//判断领取过就不显示小的了
                        viewLayout!!.findViewById<ImageView>(R.id.img_redPckage_icon).visibility = View.VISIBLE
                    }
                    Glide.with(this@HomePageFragment).load(R.mipmap.ic_red_package_icon).into(viewLayout!!.findViewById<ImageView>(R.id.img_redPckage_icon))

                    //开始监听粘贴板内容
                    handlerClipboard(100)
                }
            }
        }).enableBackgroundDark(false).create().showAtLocation(contentView, Gravity.CENTER, 0, 0)

        contentView.findViewById<ImageView>(R.id.img_red_close).setOnClickListener { redPackagePopup.dissmiss() }
        // With an empty amount (the code 1 case), the layout keeps its default texts.
        if (!TextUtils.isEmpty(amount)) {
            contentView.findViewById<TextView>(R.id.tv_redPackage_amount).text = amount
            contentView.findViewById<TextView>(R.id.tv_redPackage_y).text = "元"
            contentView.findViewById<TextView>(R.id.tv_redPackage_tip).text = resources.getString(R.string.str_envelopeMax)
        }
        contentView.findViewById<ImageView>(R.id.img_redPackage_receive).setOnClickListener {
            contentView.findViewById<TextView>(R.id.tv_redPackage_getAmouant).text = getString(R.string.str_envelopeGet, amount)
            rqRedPackageGet(contentView)
        }
        contentView.findViewById<ImageView>(R.id.img_redPackage_get).setOnClickListener {
            rqShareData()
        }

        // Tapping the small icon hides it and schedules the announcement check through
        // isShowRedPackage.
        viewLayout!!.findViewById<ImageView>(R.id.img_redPckage_icon).setOnClickListener {
            viewLayout!!.findViewById<ImageView>(R.id.img_redPckage_icon).visibility = View.GONE

            isShowRedPackage(false)
        }
    }

    /**
     * 领取新人红包
     */
    private fun rqRedPackageGet(contentView: View) {
        param.clear()
        if (mHttpRequest != null) {
            // On success, the packet is marked claimed and the popup swaps its first panel for the
            // received panel. Failure is only logged and leaves the first panel showing.
            mHttpRequest!!.toGetRequest_T(API.RED_ENVELOPE_GET, this, param, BaseBean::class.java, object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    ConstantTools.isGetRedPackage = true
                    contentView.findViewById<LinearLayout>(R.id.ll_redEnvelope).visibility = View.GONE
                    contentView.findViewById<LinearLayout>(R.id.ll_redEnvelope_get).visibility = View.VISIBLE
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    Log.d(TAG, "领取新人红包onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
                }

            }, true, activity)
        }
    }

    /**
     * 获取生成图片分享信息
     */
    private fun rqShareData() {
        param.clear()
        if (mHttpRequest != null) {
            // The path suffix selects the poster for the first reward.
            mHttpRequest!!.toGetRequest_T(API.POSTER_GETQR + "/first_reward", this, param, PostersBean::class.java, object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {

                    // Dismissing here fires the popup's dismiss listener. If it is the first
                    // dismissal and the claim succeeded, isGetRedPackage is already true, so the
                    // small icon stays hidden.
                    redPackagePopup.dissmiss()

                    if (bean.data != null) {
                        val beanData = bean.data as PostersBean
                        // The poster arrives as Base64 image data and is decoded to a bitmap for
                        // the share popup.
                        ShareTools.createPopupShareBitmap(activity!! as Activity, Base64Utils.base64ToBitmap(beanData.imgData))
                    }
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    CommonUtil.showToast(context, bean?.msg)
                }

            }, true, activity)
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_home_page_layout
    }

    override fun onStart() {
        super.onStart()
        // Banner autoplay runs only between onStart and onStop, so it pauses while the fragment is
        // not started.
        viewLayout!!.findViewById<BGABanner>(R.id.banner_homePage).startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        viewLayout!!.findViewById<BGABanner>(R.id.banner_homePage).stopAutoPlay()
    }
}
