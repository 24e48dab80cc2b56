/*
 * Shows a shopping-area screen for the store chosen by the "source" intent extra. It sets the
 * cover and colours from that value, loads an advert list and a category list from the server, and
 * turns each category into a tab backed by a ZoneGoodsFragment in a ViewPager. initView must run
 * before initData, because it reads source and binds the pager and tab views that the request
 * callbacks later use. The advert request ends in setAdvert, which picks either a two-column grid
 * or a banner; the category request ends in initTabs.
 */
package com.valvira.savemoney.activity.shoprebate

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.SearchPageActivity
import com.valvira.savemoney.adapter.LafViewPageAdapter
import com.valvira.savemoney.adapter.goods20.JpqxyplgAdatpter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.goods20.AdvertisingBean
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.control.BannerControl
import com.valvira.savemoney.fragment.shoprebate.ZoneGoodsFragment
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import kotlinx.android.synthetic.main.activity_area_layout.*

class AreaActivity : BaseActivity() {
    private val TAG = "TBAreaActivity"
    private lateinit var mViewPager: ViewPager
    private lateinit var tabs : TabLayout
    private val fragments = ArrayList<Fragment>()
    private lateinit var viewPagerAdapter : LafViewPageAdapter
    private val mClassificationListList : MutableList<ClassificationListBean> = mutableListOf()
    private val param = HashMap<String, String>()
    private var source = 1  //1淘宝  2京东   3拼多多  4唯品会

    // Both arrays are indexed directly by source, so the valid values are 0 to 5; for example,
    // source 2 picks ic_jd_area and the symbol "jdzq". A value outside that range throws when
    // initView or the advert request indexes these arrays.
    private val coverArr = arrayOf(R.mipmap.ic_tbzq,R.mipmap.ic_tbzq,R.mipmap.ic_jd_area,R.mipmap.ic_pdd_area,R.mipmap.ic_tbzq,R.mipmap.ic_area_slyg)
    private val symbolArr = arrayOf("tbtmzq","tbtmzq","jdzq","pddzq","tbzq","slygzq")

    override fun getLayout(): Int {
        return R.layout.activity_area_layout
    }

    override fun initView() {
        source = intent.getIntExtra("source",1)
        img_area_cover.setImageResource(coverArr[source])
        // Source 3 and source 5 each get their own background resource, and every other value
        // falls back to colorf53415.
        ll_area_bg.setBackgroundResource(if(source == 3){
            R.color.colore02e24
        }else if(source == 5){
            R.drawable.shape_line_ffcd5c_f
        }else{
            R.color.colorf53415
        })
        if(source == 5){
            tv_home_search.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this,R.mipmap.ic_slyg_search),null,null,null)
        }
        mViewPager = findViewById(R.id.vp_view_area)
        tabs = findViewById(R.id.tabs_area)
        ll_home_searcha.setOnClickListener {
            // The search screen receives the same source value this screen was opened with.
            startActivity(Intent().setClass(this@AreaActivity, SearchPageActivity::class.java)
                .putExtra("source",source))
        }
    }

    override fun initData() {
        tv_header_00_title.text = intent.getStringExtra("typeName")
        // Source 3 skips the advert request entirely, so setAdvert never runs for it.
        if(source != 3){
            rqAdvertListListData()
        }
        rqClassificationListListData()

    }


    private fun rqAdvertListListData(){
        // param is shared with the category request, so it is cleared first to keep keys from
        // carrying over between requests.
        param.clear()
        param["symbol"] = symbolArr[source]
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_ADVERT_LIST, this, param, AdvertisingBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    if (bean.data != null) {
                        setAdvert(bean.data as AdvertisingBean)
                    }
                }

                override fun onFailed(bean: BaseBean<*>?) {
                }
            }, false, this)
    }

    // Source 1 shows tbtmzq in a two-column grid and hides the banner. Any other source hides the
    // grid and passes one list to BannerControl: jdzq for 2, slygzq for 5, pddzq otherwise. If the
    // chosen list is null for source 2, 3 or 5, the method returns early and the banner is left as
    // laid out.
    private fun setAdvert(data : AdvertisingBean){
        if(source == 1){
            rv_area_gg.visibility = View.VISIBLE
            banner_areaPage.visibility = View.GONE
            rv_area_gg.layoutManager = GridLayoutManager(this,2)
            if(data.tbtmzq != null){
                rv_area_gg.adapter = JpqxyplgAdatpter(this,data.tbtmzq)
            }
        }else{
            rv_area_gg.visibility = View.GONE
            if( (source == 2 && data.jdzq == null) || (source == 3 && data.pddzq == null) || (source == 5 && data.slygzq == null)){
                return
            }
            BannerControl.initBanner(this,banner_areaPage,
                when(source){
                    2 -> data.jdzq
                    5 -> data.slygzq
                    else -> data.pddzq
                },10)
        }
    }

    private fun rqClassificationListListData(){
        param.clear()
        // Source 5 is sent to the server as "7", and every other value goes as its own number; for
        // example, source 2 sends "2".
        param["source"] = if(source == 5) "7" else source.toString()
        mHttpRequest?.toGetRequest_T(API.GOODS_REGION_TYPE,
            this,
            param,
            ClassificationListBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    Log.d(TAG, "onSuccess返回：" + bean.code.toString() + " >>msg:" + bean.msg)
                    // Tabs are built even when data is null, which leaves an empty pager. The
                    // unchecked cast expects the response data to be a list of
                    // ClassificationListBean.
                    if (bean.data != null) {
                        mClassificationListList.addAll(bean.data as MutableList<ClassificationListBean>)
                    }
                    initTabs()
                }

                // On failure no tabs are built, and the server message is shown only when it is
                // non-empty.
                override fun onFailed(bean: BaseBean<*>?) {
                    Log.d(TAG, "onFailed返回：" + bean?.code.toString() + " >>msg:" + bean?.msg)
                    if (!TextUtils.isEmpty(bean?.msg)) {
                        Toast.makeText(this@AreaActivity, bean?.msg, Toast.LENGTH_LONG).show()
                    }
                }
            },
            false,
            this)
    }

    // Each category becomes one tab and one ZoneGoodsFragment in list order, so tab i and page i
    // share an index. Each bean is stamped with the current source before it is serialised into
    // the fragment arguments under "productCatsBean". Neither list is cleared first, so a second
    // call would append to both.
    private fun initTabs(){
        mClassificationListList.forEach {
            tabs.addTab(tabs.newTab().setText(it.name))
            it.source = source
            val bundle = Bundle()
            bundle.putSerializable("productCatsBean",it)
            val mFragment = ZoneGoodsFragment()
            mFragment.arguments = bundle
            fragments.add(mFragment)
        }
        viewPagerAdapter = LafViewPageAdapter(supportFragmentManager, mClassificationListList, fragments)
        mViewPager.adapter = viewPagerAdapter
        // Links the tab strip to the pager so that tab selection and swiping stay in step.
        tabs.setupWithViewPager(mViewPager)
    }

    // Takes a View so it can serve as a click handler; it closes the screen.
    fun goBack(v: View) {
        finish()
    }


}
