/*
 * Hosts three favorites tabs, each a FavoritesFragment in a ViewPager, plus a management mode
 * shared by the header button and a bottom action bar. The select-all, delete and share actions
 * always act on the fragment at viewpager.currentItem, reached through fragments0. Management mode
 * is kept in isManagement. favorManagement toggles it, updates the header text and bottom bar, and
 * passes the mode to the current page's adapter; switching pages forces the mode off. A ShareEvent
 * reveals a button that returns to TaskActivity.
 */
package com.valvira.savemoney.activity.mine

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.other.task.TaskActivity
import com.valvira.savemoney.adapter.LafViewPageAdapter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.fragment.goods.FavoritesFragment
import com.valvira.savemoney.model.ShareEvent
import com.valvira.savemoney.tools.CommonUtil

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//收藏夹
class FavoritesActivity : BaseActivity() {


    private lateinit var tabs: TabLayout
    private lateinit var viewpager: ViewPager
    /**
     * Tab titles; each title's index decides the bean id and source in initTabs.
     */
    private val tabsName = arrayOf("淘宝", "拼多多", "京东")
    private lateinit var viewPagerAdapter: LafViewPageAdapter
    private val mClassificationListList = ArrayList<ClassificationListBean>()

    /**
     * Holds the same instances as fragments, typed as FavoritesFragment so their methods and
     * mAdapter can be called; fragments is the list handed to the adapter.
     */
    private val fragments0 = ArrayList<FavoritesFragment>()
    private val fragments = ArrayList<Fragment>()



    /**
     * True while the bottom management bar is visible and the current adapter is in management
     * mode.
     */
    private var isManagement = false

    override fun getLayout(): Int {
        return R.layout.activity_favorites_layout
    }

    override fun initView() {

        findViewById<TextView>(R.id.tv_header_01_title).text = "收藏夹"
        findViewById<TextView>(R.id.tv_header_01_right).text = "管理"


        findViewById<TextView>(R.id.tv_header_01_right).setOnClickListener {
            favorManagement(true)
        }

        findViewById<CheckBox>(R.id.cb_favorites_selectAll).setOnClickListener {
            setSelectAll()
        }

        findViewById<TextView>(R.id.tv_favorites_delete).setOnClickListener {
            deleteFavorites()
        }

        findViewById<TextView>(R.id.tv_favorites_shareWX).setOnClickListener {
            shareToWX()
        }

        findViewById<ImageView>(R.id.img_favoritesShare_backTask).setOnClickListener {
            startActivity(TaskActivity::class.java)
            finish()
        }

    }

    override fun initData() {
        tabs = findViewById(R.id.tabs_favorites)
        viewpager = findViewById(R.id.viewpager_favorites)

        initTabs()

        viewpager.addOnPageChangeListener(onPageChangeListener)

    }

    private fun initTabs() {
        // Guards against adding tabs and fragments twice if initData runs again.
        if (fragments.size > 0) return
        tabsName.forEachIndexed { index, tabStr ->

            tabs.addTab(tabs.newTab().setText(tabStr))
            val classificationListBean = ClassificationListBean().apply {
                name = tabStr
                id = index
                // Maps tab index to source: 0 gives 1, 1 gives 3 and 2 gives 2.
                source = when (index) {
                    0 -> 1
                    1 -> 3
                    else -> 2
                }
            }
            mClassificationListList.add(classificationListBean)

            val bundle = Bundle()
            // Each fragment receives its own bean under productCatsBean, which tells it which tab
            // it serves.
            bundle.putSerializable("productCatsBean", mClassificationListList[index])

            val favoritesFragment = FavoritesFragment()
            favoritesFragment.arguments = bundle
            fragments.add(favoritesFragment)
            fragments0.add(favoritesFragment)

        }
        viewPagerAdapter = LafViewPageAdapter(supportFragmentManager, mClassificationListList, fragments)
        viewpager.adapter = viewPagerAdapter
        // With three pages, a limit of 3 keeps every other page within the retained range, so
        // swiping does not tear down the neighbouring fragments.
        viewpager.offscreenPageLimit = 3
        tabs.setupWithViewPager(viewpager)
    }

    //分享到微信
    private fun shareToWX() {
        val currentIndex = viewpager.currentItem
        fragments0[currentIndex].shareToWX()
    }

    //删除收藏
    private fun deleteFavorites() {

        val currentIndex = viewpager.currentItem
        fragments0[currentIndex].deleteFavorites()
    }

    //全选
    private fun setSelectAll() {
        val currentIndex = viewpager.currentItem
        // The CheckBox has already toggled by the time its click listener runs, so the new checked
        // state is what reaches the adapter.
        fragments0[currentIndex].mAdapter.setIsAllSelected(findViewById<CheckBox>(R.id.cb_favorites_selectAll).isChecked)
    }

    //管理
    private fun favorManagement(isClick: Boolean) {
        val currentIndex = viewpager.currentItem

        // Only a header tap on an empty page while not managing is refused with a toast; leaving
        // management mode always goes through.
        if (isClick && fragments0[currentIndex].mAdapter.items.size < 1 && !isManagement) {
            CommonUtil.showToast(this, "暂无商品可编辑！")
            return
        }

        // Every mode change clears select-all, so its state never carries over.
        findViewById<CheckBox>(R.id.cb_favorites_selectAll).isChecked = false

        isManagement = !isManagement
        findViewById<TextView>(R.id.tv_header_01_right).text = if (isManagement) "完成" else "管理"

        findViewById<View>(R.id.in_favorites_bootom).visibility = if (isManagement) View.VISIBLE else View.GONE

        // Along with the new mode, the adapter receives the selected-count TextView.
        fragments0[currentIndex].mAdapter.managementFavorites(isManagement, findViewById(R.id.tv_favorites_selectNumber))
    }

    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        // Forcing isManagement to true makes the toggle in favorManagement end at false: the
        // header reads 管理, the bottom bar is gone and the newly selected page's adapter leaves
        // management mode. Passing isClick as false skips the empty-page check.
        override fun onPageSelected(position: Int) {
            isManagement = true
            favorManagement(false)
        }
    }


    /**
     * Runs on the main thread for each ShareEvent delivered to this subscriber and shows the
     * button back to TaskActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun shareEventBus(model: ShareEvent) {
        findViewById<ImageView>(R.id.img_favoritesShare_backTask).visibility = View.VISIBLE
    }

    /**
     * Closes the screen; the View parameter matches the signature of a click handler.
     */
    fun goBack(v: View) {
        finish()
    }
}
