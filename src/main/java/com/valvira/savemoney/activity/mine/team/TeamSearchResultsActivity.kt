/*
 * Sets up a screen from its layout and gives it a search-results header title. initData loads
 * nothing, and goBack finishes the activity.
 */
package com.valvira.savemoney.activity.mine.team

import android.view.View
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity

class TeamSearchResultsActivity : BaseActivity() {


    override fun getLayout(): Int {
        return R.layout.activity_team_searchresults_layout
    }

    override fun initView() {
        val title: TextView = findViewById(R.id.tv_header_00_title)
        title.setText("搜索结果")
    }

    override fun initData() {
    }
    fun goBack(v: View) {
        finish()
    }

}
