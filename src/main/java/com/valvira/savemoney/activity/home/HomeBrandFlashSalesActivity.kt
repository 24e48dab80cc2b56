/*
 * Shows brand flash-sale categories as swipeable tabs, with one fragment per category. initData
 * first adds a local "全部" entry with id 0, then requests the other categories from
 * API.ACCOUNT_BRAND_TYPE and appends what comes back. The success and failure callbacks both call
 * initTabs, so the pager is built once per request and always has at least the seeded entry.
 * initTabs goes through the category list in order, makes a tab and a BrandFlashSalesFragment for
 * each entry, and hands the list and fragments to LafViewPageAdapter, which the TabLayout then
 * follows.
 */
package com.valvira.savemoney.activity.home

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.LafViewPageAdapter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.fragment.brand.BrandFlashSalesFragment
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import java.io.Serializable

//品牌闪购
class HomeBrandFlashSalesActivity : BaseActivity(){

    private val TAG = "HomeBrandFlashSalesActivity"
    private lateinit var tabs: TabLayout
    private lateinit var viewPage: ViewPager
    /**
     * Categories in display order: index i matches fragments[i], and index 0 is the locally added
     * "全部" entry.
     */
    private val mClassificationListList : MutableList<ClassificationListBean> = ArrayList()
    private val fragments = ArrayList<Fragment>()
    private lateinit var viewPagerAdapter : LafViewPageAdapter
    private val strTabs = arrayOf("全部","焕春装","疫情防护","女装","百货","美食","母婴","美妆洗护","鞋靴","内衣","男装","数码家电","箱包配饰")
    /**
     * Shared query map that is cleared before each request, so the category request sends it
     * empty.
     */
    private val param : HashMap<String,String> = HashMap()

    override fun getLayout(): Int {
        return R.layout.activity_home_brandflashsales_layout
    }

    override fun initView() {
        val titleView = findViewById<TextView>(R.id.tv_header_00_title)
        titleView.text = "品牌闪购"

        tabs = findViewById(R.id.tabs_home_brand)
        viewPage = findViewById(R.id.vp_home_brand)
    }

    override fun initData() {
        var mLists = ClassificationListBean()
        mLists.title = "全部"
        mLists.id = 0
        mClassificationListList.add(mLists)
        rqClassificationListListData()
    }

    private fun rqClassificationListListData() {
        param.clear()
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_BRAND_TYPE,this,param,ClassificationListBean::class.java,object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                Log.d(TAG,"onSuccess返回：${bean.code} >>msg:${bean.msg}")
                if (bean.data !=null){
                    // The unchecked cast assumes non-null data is a list of
                    // ClassificationListBean; if data is null, only the seeded entry remains.
                    mClassificationListList.addAll(bean.data as MutableList<ClassificationListBean>)
                }
                initTabs()
            }

            override fun onFailed(bean: BaseBean<*>?) {
                Log.d(TAG,"onFailed返回：${bean?.code} >>msg:${bean?.msg}")
                if (!TextUtils.isEmpty(bean?.msg)){
                    Toast.makeText(this@HomeBrandFlashSalesActivity,bean?.msg, Toast.LENGTH_SHORT).show()
                }
                // Building tabs on failure too still gives the screen its "全部" tab and fragment.
                initTabs()
            }
        },false,this)
    }

    private fun initTabs(){
        for (str in mClassificationListList){
            // Copies title into name so that each bean passed to its fragment and the tab label
            // carry the same text.
            str.name = str.title
            tabs.addTab(tabs.newTab().setText(str.name))

            var bundle = Bundle()
            // Each fragment receives its own category bean under this key; the cast throws if the
            // bean is not Serializable.
            bundle.putSerializable("productCatsBean", str as Serializable)
            var mFragment = BrandFlashSalesFragment()
            mFragment.arguments = bundle
            fragments.add(mFragment)
        }

        viewPagerAdapter = LafViewPageAdapter(supportFragmentManager,mClassificationListList,fragments)
        viewPage.adapter = viewPagerAdapter
        // setupWithViewPager repopulates the tabs from the adapter, so the adapter's page titles
        // decide the final labels.
        tabs.setupWithViewPager(viewPage)
    }

    fun goBack(view: View){
        finish()
    }
}
