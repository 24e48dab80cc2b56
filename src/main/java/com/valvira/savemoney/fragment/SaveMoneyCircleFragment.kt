/*
 * Builds a two-page tabbed pager, creating one child fragment per entry in tabsName and handing
 * each a ClassificationListBean that carries that tab's name. The bean list and the fragment list
 * are filled in the same loop, so index i of each belongs to the same page when both go to
 * LafViewPageAdapter. The fragment also receives MessageShareEvent on the main thread. When
 * ShareTools holds a pending share ID above 0, it sends one GET request to record the share and
 * then resets the ID to 0. The param map is shared and is cleared before each request.
 */
package com.valvira.savemoney.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.LafViewPageAdapter
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.fragment.savemoney.SaveCollegeFragment
import com.valvira.savemoney.fragment.savemoney.SaveMarketingRaterialFragment
import com.valvira.savemoney.fragment.savemoney.SaveOptimizationFragment
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.model.MessageShareEvent
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ShareTools
import kotlinx.android.synthetic.main.fragment_save_circle_layout.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SaveMoneyCircleFragment : BaseFragment() {
    private val TAG = "SaveMoneyCircleFragment"
    private lateinit var  viewPagerAdapter: LafViewPageAdapter
    private val   tabsName = arrayOf("示例优选", "营销素材")
    private val   fragments = ArrayList<Fragment>()
    private val   mClassificationListList = ArrayList<ClassificationListBean>()
    private val param = HashMap<String, String?>()

    override fun initView(view: View, savedInstanceState: Bundle?) {
        initTabs()
    }

    /**
     * 初始化Tabs
     */
    private fun initTabs() {
        // Returns early once beans exist, so a second initView call on the same instance adds no
        // duplicate tabs, beans or fragments.
        if (mClassificationListList.size > 0)return
            for (i in tabsName.indices) {
                val tab = viewLayout.tabs_saveCircle.newTab().setText(tabsName[i])
                viewLayout.tabs_saveCircle.addTab(tab)
                val localClassificationBean = ClassificationListBean()
                localClassificationBean.setName(tabsName[i])
                mClassificationListList?.add(localClassificationBean)
                val bundle = Bundle()
                // Child fragments read the bean back under this key; BigKillItemFragment uses the
                // same "productCatsBean" key.
                bundle.putSerializable("productCatsBean", localClassificationBean)
                var batInicontrol : BaseFragment
                if(i==0){
                    batInicontrol = SaveOptimizationFragment()
                }else if(i==1){
                    batInicontrol = SaveMarketingRaterialFragment()
                }else{
                    batInicontrol = SaveCollegeFragment()
                }
                batInicontrol!!.arguments = bundle
                fragments.add(batInicontrol!!)
            }
            // The adapter gets the bean list and the fragment list in matching order, one entry
            // per tab.
            viewPagerAdapter = LafViewPageAdapter(childFragmentManager, mClassificationListList, fragments)
            viewLayout.vp_view_saveCircle.adapter = viewPagerAdapter
            // Links the tab bar and the pager, so picking a tab moves the pager and swiping the
            // pager moves the tab bar.
            viewLayout.tabs_saveCircle.setupWithViewPager(viewLayout.vp_view_saveCircle)
            // activity!! throws if the fragment is not attached when this runs.
            CommonUtil.setTabSelectStyle(activity!!, viewLayout.tabs_saveCircle, 18.0f, Typeface.DEFAULT_BOLD, R.color.color444444)

    }
    //分享后 统计
    private fun  rqShareCountData(){
        // A stored ID below 1 means no share is waiting to be counted, for example the 0 written
        // at the end of this method.
        val shareIDTMP :Int = ShareTools.getShareID()
        if(shareIDTMP<1){
            return
        }
        // Clearing first keeps keys from an earlier request out of this one.
        param.clear()
        param.put("id", shareIDTMP.toString())
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_SHARE_COUNT, this, param, BaseBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                Log.d(TAG,"分享统计onSuccess返回："+bean.code +" >>msg:"+bean.msg)
            }

            override fun onFailed(`object`: BaseBean<*>?) {
                Log.d(TAG,"分享统计onSuccess返回onFailed返回："+`object`?.code +" >>msg:"+`object`?.msg)
            }
        },true,activity)

        // The ID is reset as soon as the request is sent, not in a callback, so a second event
        // arriving before the reply finds 0 and sends nothing.
        ShareTools.setShareID(0)
    }
    /**
     * ThreadMode.MAIN delivers on the UI thread, and sticky = false means only events posted after
     * registration arrive here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun shareEventBus(msg: MessageShareEvent) {
        Log.d(TAG,"shareEventBus>>>>>"+msg.getCode())
        rqShareCountData()
    }
    override fun  getLayout():Int {
        return R.layout.fragment_save_circle_layout
    }

    override fun initData() {

    }

}
