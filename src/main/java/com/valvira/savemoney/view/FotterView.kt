/*
 * Serves as the footer of a list that loads more items. It inflates the layout once and switches
 * the visibility of a spinner, a loading label and an end-of-list panel to match one of three
 * states. The loadState setter is the only place the views change, and setLoadState is a plain
 * Java-friendly entry point to it.
 */
package com.valvira.savemoney.view

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.valvira.savemoney.R

class FotterView(activity: Activity) : BaseView() {
    //定义的常量
    val LOADING = 1
    val LOADING_COMPLETE = 2
    val LOADING_END = 3
    private val mActvity: Activity

    init {
        mActvity = activity
        inflater = mActvity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        content_view = inflater!!.inflate(R.layout.layout_refresh_footer, null)
        // The starting visibility matches LOADING_COMPLETE, which is the property's initial value,
        // so the views and the state agree before any set.
        content_view!!.findViewById<ProgressBar>(R.id.pb_loading).visibility = View.INVISIBLE
        content_view!!.findViewById<TextView>(R.id.tv_loading).visibility = View.INVISIBLE
        content_view!!.findViewById<LinearLayout>(R.id.ll_end).visibility = View.GONE
    }


    var loadState = LOADING_COMPLETE
        /**
         * The setter is renamed on the JVM because its default name would clash with the explicit
         * setLoadState(Int) declared below.
         */
        @JvmName("assignLoadState") set(loadState) {
        if (loadState == LOADING) {
            content_view!!.findViewById<ProgressBar>(R.id.pb_loading).visibility = View.VISIBLE
            content_view!!.findViewById<TextView>(R.id.tv_loading).visibility = View.VISIBLE
            content_view!!.findViewById<LinearLayout>(R.id.ll_end).visibility = View.GONE
        } else if (loadState == LOADING_COMPLETE) {
            content_view!!.findViewById<ProgressBar>(R.id.pb_loading).visibility = View.INVISIBLE
            content_view!!.findViewById<TextView>(R.id.tv_loading).visibility = View.INVISIBLE
            content_view!!.findViewById<LinearLayout>(R.id.ll_end).visibility = View.GONE
        } else if (loadState == LOADING_END) {
            content_view!!.findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE
            content_view!!.findViewById<TextView>(R.id.tv_loading).visibility = View.GONE
            content_view!!.findViewById<LinearLayout>(R.id.ll_end).visibility = View.VISIBLE
        }

        // A value other than the three constants is still stored but leaves every view as it was.
        field = loadState
    }

    fun setLoadState(loadState: Int) { this.loadState = loadState }

    override fun getContentView(): View {
        return content_view!!
    }

    override fun onClick(v: View) {
    }
}
