/*
 * Runs a vertical short-video feed: a ViewPager whose pages come from Tiktok2Adapter over a goods
 * list, with one VideoView that is moved into whichever page is selected and played there.
 * initData opens at the "lastPosition" extra when the list holds that index, and otherwise fetches
 * from the server; selecting the last page fetches more items and appends them to the same list.
 * The page listener tracks scroll direction and pauses the PreloadManager while a swipe is in
 * motion, resuming it when idle. Each selected item id is collected in browseIdS and posted once
 * in onDestroy.
 */
package com.valvira.savemoney.video.activity

import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.AbstractPlayer
import xyz.doikki.videoplayer.player.BaseVideoView as VideoView
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.goods.GoodsList20Bean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ConstantTools
import com.valvira.savemoney.video.adapter.Tiktok2Adapter
import com.valvira.savemoney.video.controller.TikTokController
import com.valvira.savemoney.video.render.TikTokRenderViewFactory
import com.valvira.savemoney.video.utils.Utils
import com.valvira.savemoney.video.utils.cache.PreloadManager
import com.valvira.savemoney.video.utils.cache.ProxyVideoCacheManager
import kotlinx.android.synthetic.main.activity_short_video_layout.*

class TrillActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    // This assigns a reference, not a copy, so every add or clear here also changes
    // ConstantTools.goodsListCake.
    private var mVideoList: MutableList<GoodsList20Bean> = ConstantTools.goodsListCake
    // Holds only the latest response page and is replaced on each successful load.
    private var mDataList  = mutableListOf<GoodsList20Bean>()

    // One player instance, detached and re-attached for each page rather than one per page.
    private lateinit var mVideoView: VideoView<*>

    private lateinit var mController: TikTokController
    private lateinit var mTiktok2Adapter: Tiktok2Adapter
    private lateinit var mPreloadManager: PreloadManager

    private var lastPosition = 0
    // Position currently playing; onPageSelected uses it to ignore a repeat selection of the same
    // page.
    private var mCurPos = 0

    override fun getLayout(): Int = R.layout.activity_short_video_layout

    override fun initView() {

        lastPosition = intent.getIntExtra("lastPosition", 0)

        mPreloadManager = PreloadManager.getInstance(this)

        img_video_back.setOnClickListener { finish() }
    }

    override fun initData() {

        initViewPager()
        initVideoView()

        // With 5 items, a lastPosition of 3 opens page 3; a lastPosition of 5 or -1 falls through
        // to a refresh.
        if (mVideoList.size > 0 && mVideoList.size > lastPosition && lastPosition > -1) {
            mTiktok2Adapter.notifyDataSetChanged()
            browseIdS += mVideoList[lastPosition].id + ","
            mViewPager.currentItem = lastPosition
            // Posting defers startPlay until after the pager has laid out its pages, because
            // startPlay searches only the pager's existing child views.
            mViewPager.post { startPlay(lastPosition) }
        } else {
            onRefresh()
        }
    }

    // Shared by getVideoList and addBrowse, each of which clears it before filling it.
    private val param = HashMap<String, String>()

    private fun initVideoView() {
        mVideoView = VideoView<AbstractPlayer>(this)
        mVideoView.setLooping(true)
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create())
        mController = TikTokController(this)
        mVideoView.setVideoController(mController)
        initSwipeRefreshScheme(srl_video)
        srl_video.setOnRefreshListener(this)
    }

    private fun initViewPager() {
        mTiktok2Adapter = Tiktok2Adapter(this, mVideoList, lastPosition)
        mViewPager.adapter = mTiktok2Adapter
        mViewPager.overScrollMode = View.OVER_SCROLL_NEVER
        mViewPager.setOnPageChangeListener(onPageChangeListener)
    }

    // Records the page index when a drag begins and compares later scroll positions against it to
    // detect direction.
    private val onPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        private var mCurItem = 0
        private var mIsReverseScroll = false
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            // Dragging backward from page 4 reports position 3, and 3 < 4 marks the scroll as
            // reverse.
            if (position == mCurItem) return
            mIsReverseScroll = position < mCurItem
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Pull-to-refresh works only on the first page, so it does not capture a downward
            // swipe between videos.
            srl_video.setEnabled(position == 0)

            // The id is appended on every selection, before the repeat check.
            browseIdS += mVideoList[position].id + ","

            if (position == mCurPos) return
            mCurPos = position
            // With 10 items loaded, selecting index 9 requests more items, using move_size 10.
            if (position == mVideoList.size - 1) {
                getVideoList()
            }

            mTiktok2Adapter.getItemPosition(0)
            // Page views are stored in the adapter's map under the position as a string; when a
            // view exists for this position, it and the item are handed to the controller.
            mTiktok2Adapter.mViewPager[position.toString()]?.let {
                mTiktok2Adapter.tirllController.getVideoData(
                    it,
                    mVideoList[position]
                )
            }
            startPlay(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                mCurItem = mViewPager.currentItem
            }
            // Preloading runs only while the pager is idle and pauses while it is dragging or
            // settling.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                mPreloadManager.resumePreload(mCurPos, mIsReverseScroll)
            } else {
                mPreloadManager.pausePreload(mCurPos, mIsReverseScroll)
            }
        }
    }

    /**
     * Moves the shared video view into the page at [position] and starts playing it
     */
    private fun startPlay(position: Int) {
        // Only pages the pager currently holds as children are searched; if none matches, nothing
        // starts.
        val count = mViewPager.childCount
        for (i in 0 until count) {
            val itemView = mViewPager.getChildAt(i)
            val holder = itemView!!.tag as Tiktok2Adapter.ViewHolder
            if (holder.mPosition === position) {
                // The old playback is released and the view is removed from its previous page
                // first, because a view with a parent cannot be added to another container.
                mVideoView.release()
                Utils.removeViewFormParent(mVideoView)
                val videoBean = mVideoList[position]
                // The URL comes from the preload manager, so a cached or proxied address may
                // replace videoBean.video.
                val playUrl = mPreloadManager.getPlayUrl(videoBean.video)
                mVideoView.setUrl(playUrl)
                mController.addControlComponent(
                    holder.mTikTokView as IControlComponent,
                    true
                )
                // Index 0 places the video beneath the page's other children.
                holder.mPlayerContainer.addView(mVideoView, 0)
                mVideoView.start()
                mCurPos = position
                break
            }
        }
    }

    private fun getVideoList() {
        // "page" stays "1"; the offset is advanced through move_size, the number of items already
        // held.
        param.clear()

        param["page"] = "1"
        param["size"] = "10"
        param["move_size"] = mVideoList.size.toString()

        mHttpRequest.toGetRequest_T(
            API.GOODS_HOTSTYLE,
            this,
            param,
            GoodsList20Bean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {

                    mDataList.clear()
                    if (bean.data != null) {
                        // This is read before addAll, because afterward the list is never empty.
                        val firstLoad = mVideoList.isEmpty()
                        mDataList = bean.data as MutableList<GoodsList20Bean>
                        mVideoList.addAll(mDataList)
                        mTiktok2Adapter.notifyDataSetChanged()
                        // Only a pull-to-refresh or a load into an empty list jumps back to the
                        // first item. Loading more keeps the current page.
                        if (srl_video.isRefreshing || firstLoad) {
                            mViewPager.currentItem = 0
                            startPlay(0)
                        }
                    }

                    // The empty view is shown only when the list is still empty after the
                    // response.
                    ll_empty.visibility = if (mVideoList.isEmpty()) View.VISIBLE else View.GONE
                    srl_video.isRefreshing = false
                }

                override fun onFailed(bean: BaseBean<*>) {
                    srl_video.isRefreshing = false
                    CommonUtil.showToast(this@TrillActivity, bean.msg)
                }
            }, true, this
        )
    }

    override fun onPause() {
        super.onPause()
        // The lateinit check prevents an access error if the lifecycle reaches here before
        // initData has created the player.
        if (this::mVideoView.isInitialized) {
            mVideoView.pause()
            // The adapter controller's countdown pauses and resumes together with the player.
            mTiktok2Adapter.tirllController.cancelTaskcountDownTime()
        }

    }

    override fun onResume() {
        super.onResume()
        if (this::mVideoView.isInitialized) {
            mVideoView.resume()
            mTiktok2Adapter.tirllController.startCountDownTask(false)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Recorded views are posted before the player and caches are torn down.
        addBrowse()
        if (this::mVideoView.isInitialized) {
            mVideoView.release()
            mTiktok2Adapter.tirllController.cancelTime()
        }
        mPreloadManager.removeAllPreloadTask()
        ProxyVideoCacheManager.clearAllCache(this)
    }

    override fun onRefresh() {
        // This also empties the shared ConstantTools list and the adapter's stored page views
        // before the first page is fetched again.
        mVideoList.clear()
        mTiktok2Adapter.mViewPager.clear()
        mTiktok2Adapter.notifyDataSetChanged()
        getVideoList()
    }

    // Comma-terminated ids, for example "12,15,".
    private var browseIdS = ""

    private fun addBrowse() {
        if (browseIdS.isEmpty()) {
            return
        }

        param.clear()
        // The trailing comma is dropped, so "12,15," is sent as "12,15".
        param["id"] = browseIdS.substring(0,browseIdS.length-1)
        mHttpRequest.toPostRequest(
            API.GOODS_ADDBROWSE,
            "addBrowse",
            param,
            GoodsList20Bean::class.java,
            object : HttpCallBack {
                // The response is ignored on both success and failure.
                override fun onSuccess(bean: BaseBean<*>) {

                }

                override fun onFailed(bean: BaseBean<*>) {

                }
            }, true, this
        )

    }

}
