/*
 * Backs a swipeable video pager in which each page shows a product's thumbnail and reserves a
 * container for the player. Page views are recycled through a private pool: destroyItem removes a
 * page and pushes its view into the pool, and instantiateItem takes the oldest pooled view before
 * inflating a new one. Each view carries its ViewHolder in its tag so a reused view can be rebound
 * without new lookups. Showing a page also queues that page's video with PreloadManager, and
 * removing the page cancels that task.
 */
package com.valvira.savemoney.video.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.goods.GoodsList20Bean
import com.valvira.savemoney.tools.GlideLoadUtils
import com.valvira.savemoney.video.utils.cache.PreloadManager
import com.valvira.savemoney.video.view.TikTokView

class TrillAdatpter(private val mActivity: Activity, itemsData: MutableList<GoodsList20Bean>) : PagerAdapter() {
    var mVideoBeans: List<GoodsList20Bean> = itemsData
    /**
     * Views released by destroyItem wait here. Each one keeps the ViewHolder that was attached
     * when it was first inflated.
     */
    private val mViewPool: MutableList<View> = ArrayList()

    override fun getCount(): Int {
        return mVideoBeans.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        var cacheView: View? = null
        if (mViewPool.isNotEmpty()) {
            cacheView = mViewPool[0]
            mViewPool.removeAt(0)
        }
        // A pooled view already carries a ViewHolder in its tag, set when the holder was built.
        // Only a new inflation builds a holder.
        val viewHolder = if (cacheView == null) {
            val itemView: View = LayoutInflater.from(context).inflate(R.layout.video_item_layout, container, false)
            cacheView = itemView
            ViewHolder(itemView)
        } else {
            cacheView.tag as ViewHolder
        }
        val data = mVideoBeans[position]
        //内部预加载
        PreloadManager.getInstance(container.context).addPreloadTask(data.video, position)
        val instance = GlideLoadUtils.getInstance()
        instance.glideLoad(
            mActivity,
            mVideoBeans[position].goods.pict_url,
            viewHolder.mThumb,
            R.mipmap.loadfail
        )
        // The page position is stored so other code holding the view's tag can tell which item the
        // page shows.
        viewHolder.mPosition = position
        container.addView(cacheView)
        // The view itself is the key object, which is why isViewFromObject compares by identity.
        return cacheView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val view = `object` as View
        container.removeView(view)
        val data = mVideoBeans[position]
        PreloadManager.getInstance(container.context).removePreloadTask(data.video)
        // Recycle the page view for later reuse
        mViewPool.add(view)
    }

    class ViewHolder(itemView: View) {
        var mPosition: Int = 0
        var mTikTokView: TikTokView
        var mThumb: ImageView
        var mPlayerContainer: FrameLayout
        init {
            mTikTokView =  itemView.findViewById(R.id.tiktok_View)
            mThumb = mTikTokView.findViewById(R.id.iv_thumb)
            mPlayerContainer = itemView.findViewById(R.id.container)
            itemView.tag = this
        }
    }
}
