/*
 * Shows a BGABanner with two fixed poster images and sets an empty click delegate. Each image is
 * loaded through GlideLoadUtils with a RoundTransform. The banner's auto-play starts in onStart
 * and stops in onStop, so it only scrolls while the fragment is started. initData also reads the
 * ClassificationListBean stored under "productCatsBean" into a field, and nothing else in this
 * class reads it.
 */
package com.valvira.savemoney.fragment.brand

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import cn.bingoogolapple.bgabanner.BGABanner
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.tools.GlideLoadUtils
import com.valvira.savemoney.view.RoundTransform
import kotlinx.android.synthetic.main.fragment_bigkill_item_layout.view.*

class BigKillItemFragment : BaseFragment() {
    private var mClassificationListBean: ClassificationListBean? = null

    public override fun initView(view: View, savedInstanceState: Bundle?) {

    }

    public override fun initData() {
        if (arguments != null) {
            // The cast is to a non-null type, so it throws if the bundle exists but holds nothing,
            // or holds another type, under that key.
            mClassificationListBean = arguments!!.getSerializable("productCatsBean") as ClassificationListBean
        }
        val bannerBottomStyle = viewLayout.banner_bigkill as BGABanner
        loadData(bannerBottomStyle)
    }

    // The data is built in code here, so every instance shows the same two images.
    private fun loadData(banner: BGABanner) {
        val imgs_default = ArrayList<String>()
        imgs_default.add("https://cdn.example/upload/poster/9c4c66571125a4d6a1fe1bf1aad93217f2289b66.jpg")
        imgs_default.add("https://cdn.example/upload/poster/5e5ed6eae070aa95d9f9c77d2b09decf78b82596.jpg")
        val tips_default = ArrayList<String>()
        tips_default.add(" ")
        tips_default.add(" ")
        tips_default.add(" ")
        banner.setAdapter(object : BGABanner.Adapter<ImageView, String> {
            // Called by the banner for each page, with the URL string for that position as model.
            override fun fillBannerItem(banner: BGABanner, itemView: ImageView?, model: String?, position: Int) {
                GlideLoadUtils.getInstance().glideLoadCircular(activity,model, itemView, R.drawable.ic_roundfailed,RoundTransform(context, 10))
            }
        })
        // Images and tips are passed together; the banner pairs them by position.
        banner.setData(imgs_default, tips_default)
        banner.setDelegate(object : BGABanner.Delegate<View, Any> {
            override fun onBannerItemClick(banner: BGABanner, itemView: View?, model: Any?, position: Int) {

            }
        })
    }

    // Stopping auto-play here, and starting it again in onStart, keeps the banner from advancing
    // while the fragment is not visible.
    override fun onStop() {
        super.onStop()
        (viewLayout.banner_bigkill as BGABanner).stopAutoPlay()
    }

    override fun onStart() {
        super.onStart()
        (viewLayout.banner_bigkill as BGABanner).startAutoPlay()
    }
    override fun getLayout(): Int {
        return R.layout.fragment_bigkill_item_layout
    }
}
