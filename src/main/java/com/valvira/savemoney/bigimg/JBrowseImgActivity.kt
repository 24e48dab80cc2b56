/*
 * Shows a list of image urls in a pager built entirely in code. start packs the urls, the first
 * position and one screen rect per image into the intent, and onCreate reads them back. The
 * adapter makes one ImageView per page and loads it with Glide, and onPageSelected keeps the
 * counter in step. After the first layout, scaleIn shrinks the pager onto the source rect and
 * animates it back to full size.
 */
package com.valvira.savemoney.bigimg

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide

/**
 * 精美大图：全屏黑底左右翻看图片，顶部显示 n/总数，点击图片关闭；打开时从来源位置放大进入
 */
open class JBrowseImgActivity : AppCompatActivity(), ViewPager.OnPageChangeListener {

    companion object {
        const val IMG_URLS = "imgUrls"
        const val POSITION = "position"
        const val RECTS = "rects"

        fun start(mActivity: Activity, imgUrls: ArrayList<String>, position: Int, list: ArrayList<Rect>) {
            start(mActivity, JBrowseImgActivity::class.java, imgUrls, position, list)
        }

        /**
         * The class argument lets subclasses reuse this intent layout. The three extra keys must
         * match the ones onCreate reads.
         */
        fun start(mActivity: Activity, cls: Class<out JBrowseImgActivity>, imgUrls: ArrayList<String>, position: Int, list: ArrayList<Rect>) {
            val intent = Intent(mActivity, cls)
            intent.putStringArrayListExtra(IMG_URLS, imgUrls)
            intent.putExtra(POSITION, position)
            intent.putParcelableArrayListExtra(RECTS, list)
            mActivity.startActivity(intent)
        }
    }

    private lateinit var imgUrls: ArrayList<String>     //图片地址
    private var rects: ArrayList<Rect>? = null          //每张图片打开前在屏幕上的区域
    private var position = 0                            //打开时的位置
    private lateinit var viewPager: ViewPager
    private lateinit var tvTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing url list becomes empty. The pager then has no pages, and with the default
        // position 0 the counter reads 1/0.
        imgUrls = intent.getStringArrayListExtra(IMG_URLS) ?: ArrayList()
        rects = intent.getParcelableArrayListExtra(RECTS)
        position = intent.getIntExtra(POSITION, 0)

        val root = FrameLayout(this)
        root.setBackgroundColor(Color.BLACK)
        viewPager = ViewPager(this)
        root.addView(viewPager, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        tvTitle = TextView(this)
        tvTitle.setTextColor(Color.WHITE)
        tvTitle.textSize = 16f
        val pad = (resources.displayMetrics.density * 30).toInt()
        tvTitle.setPadding(0, pad, 0, 0)
        root.addView(tvTitle, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL or Gravity.TOP))
        setContentView(root)

        viewPager.adapter = ImgAdapter()
        viewPager.currentItem = position
        viewPager.addOnPageChangeListener(this)
        // The listener is attached after the current item is set, so onPageSelected does not fire
        // for the first page and the counter is set here. For example, position 2 of 5 urls reads
        // 3/5.
        tvTitle.text = "${position + 1}/${imgUrls.size}"
        // Posted so that it runs after layout, when the pager's width, height and screen position
        // are known.
        viewPager.post { scaleIn() }
    }

    /**
     * 从来源区域放大到全屏
     */
    private fun scaleIn() {
        // With no rect list, or no rect for this position, the pager opens at full size with no
        // animation.
        val rect = rects?.getOrNull(position) ?: return
        // An empty rect would give a zero scale, and an unmeasured pager would divide by zero, so
        // both cases skip the animation.
        if (rect.isEmpty || viewPager.width == 0 || viewPager.height == 0) {
            return
        }
        val location = IntArray(2)
        viewPager.getLocationOnScreen(location)
        // With the pivot at the top-left, the translation puts the pager's corner on the rect's
        // corner, and the scale shrinks the pager toward that corner.
        viewPager.pivotX = 0f
        viewPager.pivotY = 0f
        viewPager.translationX = (rect.left - location[0]).toFloat()
        viewPager.translationY = (rect.top - location[1]).toFloat()
        // The scale maps the pager onto the rect. For example, a 300 px wide rect over a 1080 px
        // wide pager gives a scaleX of about 0.28.
        viewPager.scaleX = rect.width().toFloat() / viewPager.width
        viewPager.scaleY = rect.height().toFloat() / viewPager.height
        // Animating all four values back to identity over 250 ms grows the pager from the rect to
        // its own place.
        viewPager.animate().translationX(0f).translationY(0f).scaleX(1f).scaleY(1f).setDuration(250).start()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        tvTitle.text = "${position + 1}/${imgUrls.size}"
    }

    private inner class ImgAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return imgUrls.size
        }

        /**
         * instantiateItem returns the ImageView itself as the page key, so a view matches only its
         * own key.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            imageView.setOnClickListener { finish() }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Glide is bound to this activity, so its loads follow the activity's lifecycle.
            Glide.with(this@JBrowseImgActivity).load(imgUrls[position]).fitCenter().into(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }
}
