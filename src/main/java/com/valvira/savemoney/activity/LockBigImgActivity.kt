/*
 * Shows a swipeable gallery of the image URLs passed in the intent, starting at a chosen index,
 * with an "n/total" counter and a save button. initView reads the extras, builds the banner and
 * registers this activity as its page listener. onPageSelected then keeps the counter and lastPos
 * in step with the visible page. The save button loads the URL at lastPos as a bitmap and stores
 * it.
 */
package com.valvira.savemoney.activity

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.viewpager.widget.ViewPager

import cn.bingoogolapple.bgabanner.BGABanner

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.GlideLoadUtils
import com.valvira.savemoney.view.RoundTransform

import kotlinx.android.synthetic.main.activity_lock_bigimg_layout.*

class LockBigImgActivity: BaseActivity(), ViewPager.OnPageChangeListener {

    private var position        = 0                 //用户选中的位置
    private var imgSize         = 0                 //图片集合的长度
    // Changed only by onPageSelected, and read by the save button to pick which URL to download.
    private var lastPos         = 0                 //viewpager当前的位置
    private lateinit var imgUrls:ArrayList<String>  //用户传入的图片地址

    override fun getLayout(): Int {
        return R.layout.activity_lock_bigimg_layout
    }

    override fun initView() {
        position = intent.getIntExtra("position",0)
        imgUrls = intent.getStringArrayListExtra("imgUrls")
        // Seeded from the passed index so that a save before any swipe targets the page opened by
        // setCurrentItem rather than index 0.
        lastPos = position
        imgSize = imgUrls.size
        // The counter is 1-based, so index 0 of 5 images shows "1/5".
        tv_lockBigImg_title.text = "${position+1}/$imgSize"

        // A round value of 1 goes to RoundTransform, and auto-play is off so the page changes only
        // when the user swipes.
        initBanner(this,banner_lockBigImg,imgUrls,1,false)
        tv_lockBigImg_save.setOnClickListener {
            // Saving and the toast happen only inside onResourceReady, so nothing is written or
            // announced if Glide never delivers the bitmap.
            Glide.with(this).asBitmap().load(imgUrls[lastPos]).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The current millis in the name give repeated saves distinct file names.
                    CommonUtil.saveBitmap(resource,"LXSQ${position}_${System.currentTimeMillis()}",this@LockBigImgActivity)
                    Toast.makeText(this@LockBigImgActivity,"保存成功！",Toast.LENGTH_LONG).show()
                }
            })
        }
    }

    override fun initData() {
    }

    private fun initBanner(mActivity: Activity, banner: BGABanner,
                           bannerImgs: List<String>, round:Int,
                           isAutoPlayAble: Boolean) {
        //每张图片对应一个空白的提示文字
        val list: MutableList<String> = ArrayList()
        for (s in bannerImgs) {
            list.add(" ")
        }
        banner.setAutoPlayAble(isAutoPlayAble)
        // Each page's URL is loaded into its ImageView through GlideLoadUtils, with
        // R.mipmap.loadfail as the failure image and rounded corners.
        banner.setAdapter(BGABanner.Adapter<ImageView, String> { _, view, str, _ ->
            GlideLoadUtils.getInstance().glideLoadCircular(mActivity, str, view, R.mipmap.loadfail, RoundTransform(mActivity,round))
        })
        banner.setData(bannerImgs, list)
        // Called after setData so the requested index exists in the banner.
        banner.setCurrentItem(position)
        banner.setOnPageChangeListener(this)
        banner.setDelegate { _, _, _, _ ->

        }
    }


    // The View parameter matches the signature of a layout onClick handler.
    fun goBack(v: View){
        finish()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    // The parameter shadows the field position, so the field keeps the index the screen opened
    // with.
    override fun onPageSelected(position: Int) {
        tv_lockBigImg_title.text = "${position+1}/$imgSize"
        lastPos = position
    }

}
