/*
 * Shows a tab strip over a pager with one page per label in strTabs. initView calls initTabs,
 * which wraps each label in a ClassificationListBean, passes it to a new page fragment under the
 * "productCatsBean" argument key, and adds a tab. The beans and fragments are kept in two lists in
 * the same order, so entry i of each belongs to tab i. Both lists go to LafViewPageAdapter, and
 * then the TabLayout is bound to the ViewPager. initData does nothing.
 */
package com.valvira.savemoney.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.LafViewPageAdapter
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.fragment.brand.BigKillItemFragment
import com.valvira.savemoney.fragment.brand.BrandFlashSalesFragment

class BigKillFragment : BaseFragment() {
    private lateinit var viewPagerAdapter: LafViewPageAdapter
    /**
     * Holds one bean per label, in strTabs order, matching the fragments list index for index.
     */
    private val mClassificationListList = ArrayList<ClassificationListBean>()
    private val fragments = ArrayList<Fragment>()
    private val strTabs = arrayOf(
        "全部",
        "猜你喜欢",
        "女装",
        "百货",
        "美食",
        "母婴",
        "美妆洗护",
        "鞋靴",
        "内衣",
        "男装",
        "数码家电",
        "箱包配饰"

    )

    override fun getLayout(): Int {
        return R.layout.fragmet_bigkill_layout
    }

    override fun initData() {

    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        initTabs()
    }

    // Builds one tab and page per category; the first tab gets its own fragment type
    private fun initTabs() {
        // Both lists are fields of this instance, so a repeated call returns here instead of
        // appending a second set of beans, pages and tabs.
        if (fragments.size > 0) return

        strTabs.forEachIndexed { index, s ->
            viewLayout.findViewById<TabLayout>(R.id.tabs_bigkill).addTab(
                viewLayout.findViewById<TabLayout>(R.id.tabs_bigkill).newTab().setText(s)
            )
            var mClassificationListBean = ClassificationListBean()
            mClassificationListBean.name = s
            mClassificationListList.add(mClassificationListBean)
            val bundle = Bundle()
            bundle.putSerializable("productCatsBean", mClassificationListBean)
            // Only index 0 gets BigKillItemFragment; for example, the label at index 2 gets a
            // BrandFlashSalesFragment.
            val mFragment00 = if (index == 0) BigKillItemFragment() else BrandFlashSalesFragment()
            mFragment00.arguments = bundle
            fragments.add(mFragment00)
        }

        viewPagerAdapter = LafViewPageAdapter(childFragmentManager, mClassificationListList, fragments)
        viewLayout.findViewById<ViewPager>(R.id.vp_bigkill).adapter = viewPagerAdapter
        // setupWithViewPager clears the tab strip and rebuilds it from the adapter's page titles,
        // replacing the tabs added in the loop.
        viewLayout.findViewById<TabLayout>(R.id.tabs_bigkill)
            .setupWithViewPager(viewLayout.findViewById<ViewPager>(R.id.vp_bigkill))

    }

}
