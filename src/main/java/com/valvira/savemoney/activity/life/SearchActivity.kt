/*
 * Runs the life-goods search screen: it loads hot keywords from the server, shows search history
 * from shared preferences, and opens SearchResultsActivity with the chosen keyword. Typed text
 * (through the keyboard search action or the search button), suggestion picks, hot keywords and
 * history items all go through serarchData. That method adds a new keyword to the stored
 * '@'-joined history before leaving. bindHistory runs in onStart, so getLifeKeywords is set before
 * any search can append to it, and history is reread whenever the screen returns.
 */
package com.valvira.savemoney.activity.life

import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.FlowLayoutManager
import com.valvira.savemoney.adapter.SearchKeywordsAdapter
import com.valvira.savemoney.adapter.life.HotKeyAdatpter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.life.HotKeyBean
import com.valvira.savemoney.control.life.GoodsSearchControl
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnItemClickListenerRV
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.sharedpreferences.SharedPreferencesUtil
import kotlinx.android.synthetic.main.activity_life_search_layout.*

class SearchActivity : BaseActivity() {
    // Raw stored history string; serarchData builds the new stored value by appending to it.
    private lateinit var getLifeKeywords: String
    private var searchKeywordsAdapter: SearchKeywordsAdapter? = null
    override fun getLayout(): Int = R.layout.activity_life_search_layout
    private val param = HashMap<String, String>()
    private lateinit var searchControl: GoodsSearchControl
    override fun initView() {
        rv_search_life_historical.layoutManager = FlowLayoutManager(this, false)
        rv_search_life_hot.layoutManager = FlowLayoutManager(this, false)
        rl_life_edtbg.setOnClickListener { CommonUtil.showKeyboard(et_life_search_keyword) }
        et_life_search_keyword.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action starts a search; returning false still lets the
                // editor run its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch(v)
                }
                return false
            }
        })

        tv_btn_life_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startSearch(et_life_search_keyword)
            }

        })
        searchControl = GoodsSearchControl(this)
        // Suggestion picks from this control come back through onItemClick.
        searchControl.setLenovoSearch(et_life_search_keyword, img_life_search_close, onItemClick)
    }

    // Last searched keyword; onItemClick compares new picks against it.
    private var keywords: String = ""
    override fun initData() {
        loadingShow()
        rqData()
    }

    override fun onStart() {
        super.onStart()
        // An empty keyword is passed to the history adapter here.
        bindHistory("")
    }

    private fun rqData() {
        param.clear()
        // The loading indicator is dismissed on both success and failure.
        mHttpRequest?.toGetRequest_T(API.LIFE_HOTKEY, this, param, HotKeyBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data != null) {
                    var list: MutableList<String> = bean.data as MutableList<String>
                    rv_search_life_hot.adapter = HotKeyAdatpter(list, onItemClickListenerKey)
                }
                loadingDismiss()
            }

            override fun onFailed(bean: BaseBean<*>?) {
                loadingDismiss()
            }
        }, false, this)
    }

    private var keyWordsList = ArrayList<String>()
    private fun startSearch(v: TextView) {
        keywords = v.text.toString()
        // After trimming, input made only of spaces counts as empty and shows a toast instead of
        // searching.
        keywords = keywords.trim()
        if (TextUtils.isEmpty(keywords)) {
            CommonUtil.showToast(this, "请输入搜索关键词！")
        } else {
            CommonUtil.hideKeyboard(v)
            serarchData(keywords)
        }
    }

    private fun serarchData(keywords: String) {
        if (TextUtils.isEmpty(keywords)) {
            CommonUtil.showToast(this, "请输入搜索关键词！")
        } else {
            // is_insert becomes false if the keyword equals any entry in keyWordsList, so a repeat
            // is not stored twice; with history "@a@b", searching "b" leaves it unchanged.
            var is_insert = true
            for (s: String in keyWordsList) {
                if (keywords == s) {
                    is_insert = false
                }
            }
            // Cancels any pending request tagged "search" before opening the results screen.
            mHttpRequest.cancelHttp("search")
            if (is_insert) {
                // If the stored history is empty, searching "a" stores "@a", and then searching
                // "b" stores "@a@b"; the newest keyword is always last.
                SharedPreferencesUtil.setLifeKeywords(this, getLifeKeywords + "@" + keywords)
            }
            rv_search_life_lenovoList.visibility = View.GONE
            startActivity(Intent().setClass(this, SearchResultsActivity::class.java).putExtra("keywords", keywords))
        }
    }

    private val onItemClick = object : OnItemClickListenerRV {
        override fun onItemClickListener(view: View, position: Int, type: String) {
            // Skips a suggestion that is empty or equal to the current keyword.
            if (keywords != type && !TextUtils.isEmpty(type)) {
                keywords = type
                serarchData(keywords)
            }
        }
    }
    private val onItemClickListenerKey = object : OnItemClickListenerRV {
        override fun onItemClickListener(view: View, position: Int, type: String) {
            // Hot and history clicks search every time, even when the keyword repeats the last
            // one.
            keywords = type
            serarchData(keywords)
        }
    }

    private fun bindHistory(keywords: String) {
        getLifeKeywords = SharedPreferencesUtil.getLifeKeywords(this)
        // With no stored history, no adapter is created.
        if (!TextUtils.isEmpty(getLifeKeywords)) {
            // History is one '@'-joined string with the newest entry last
            keyWordsList = getLifeKeywords.split("@") as ArrayList<String>
            // "@a@b" splits to ["", "a", "b"] and reverses to ["b", "a", ""], which puts the
            // newest first; remove("") then drops the empty entry left by the leading separator.
            keyWordsList.reverse()
            keyWordsList.remove("")

            searchKeywordsAdapter = SearchKeywordsAdapter(keyWordsList, this@SearchActivity, onItemClickListenerKey, keywords)
            rv_search_life_historical.adapter = searchKeywordsAdapter
        }
    }

    fun goBack(v: View) {
        finish()
    }

    fun clearKeywords(v: View) {
        keywords = ""
        SharedPreferencesUtil.clearLifeKeywords(this)
        // Resetting the cached string keeps the next append from bringing cleared entries back; if
        // no history adapter exists, the two calls below do nothing.
        getLifeKeywords = ""
        searchKeywordsAdapter?.items?.clear()
        searchKeywordsAdapter?.notifyDataSetChanged()
    }

}
