/*
 * Builds a drop-down filter panel of radio groups and turns the chosen options into a key-to-value
 * parameter map for an OnSortListener. Construction inflates the layout, builds the window and
 * wires a listener on every group. Each listener keeps the map in step with the current choices.
 * Two groups share one key and clear each other. showPopWindow must run before reset, because
 * reset restores the "type" entry that showPopWindow puts.
 */
package com.valvira.savemoney.control.fans

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.listener.OnSortListener
import com.valvira.savemoney.tools.ScreenUtils

class FansSortControl(

        private val mActivity: Activity,

        private val sortListener: OnSortListener) {
    private lateinit var contentView: View

    private lateinit var popWindow: CustomPopWindow
    /**
     * Filter key to chosen value. Only the checked-change listeners, reset and showPopWindow
     * change it, and the confirm button passes it to sortListener.
     */
    private val mapParameter = HashMap<String, String>()
    /**
     * Radio button id to its value, filled from radioButtonsArr and valueArray by matching index,
     * so both arrays must stay the same length and order.
     */
    private val mapRadioGroup = HashMap<Int, String>()

    private lateinit var radioGroupArr: Array<RadioGroup>

    private val radioButtonsArr = arrayOf(
        R.id.rb_sort_0_0,
        R.id.rb_sort_0_1,
        R.id.rb_sort_0_2,
        R.id.rb_sort_1_0,
        R.id.rb_sort_1_1,
        R.id.rb_sort_1_2,
        R.id.rb_sort_2_0,
        R.id.rb_sort_2_1,
        R.id.rb_sort_2_2,
        R.id.rb_sort_2_3,
        R.id.rb_sort_3_0,
        R.id.rb_sort_3_1,
        R.id.rb_sort_3_2,
        R.id.rb_sort_4_0,
        R.id.rb_sort_4_1,
        R.id.rb_sort_4_2
    )

    private val valueArray = arrayOf(
        "0", "1", "2", "",
        "valid", "invalid", "today", "day7", "day30", "day30Before",
        "100", "300", "300gt",
        "49", "149", "150gt"
    )

    /**
     * Indexed like radioGroupArr: entries 2 and 5 are both last_a_date, so rg_fans_2 and
     * rg_fans_22 write the same key.
     */
    private val keyArray = arrayOf("type", "screen", "last_a_date", "day30Amount", "zyCount", "last_a_date")

    init {
        createPop()
    }

    private fun createPop() {
        // The window height is the screen height minus 55dp.
        val height = ScreenUtils.getScreenHeight(mActivity) - ScreenUtils.dp2px(mActivity, 55f)
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.pop_fans_search_layout, null)
        //创建popWindow
        popWindow = CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, height)
                .setBgDarkAlpha(0.7f)
                .enableBackgroundDark(false)
                .create()
        initRadioButtons()
        // A tap on the panel's own background closes the window without reporting.
        contentView.setOnClickListener { popWindow.dissmiss() }


        contentView.findViewById<TextView>(R.id.tv_searchSort_reset).setOnClickListener { reset() }

        contentView.findViewById<TextView>(R.id.tv_searchSort_confirm).setOnClickListener {
            sortListener.onSortListener(mapParameter)
            popWindow.dissmiss()
        }
    }

    private fun initRadioButtons() {
        val rgFans0 = contentView.findViewById<RadioGroup>(R.id.rg_fans_0)

        val rgFans1 = contentView.findViewById<RadioGroup>(R.id.rg_fans_1)
        val rgFans2 = contentView.findViewById<RadioGroup>(R.id.rg_fans_2)
        val rgFans3= contentView.findViewById<RadioGroup>(R.id.rg_fans_3)
        val rgFans4 = contentView.findViewById<RadioGroup>(R.id.rg_fans_4)
        val rgFans22 = contentView.findViewById<RadioGroup>(R.id.rg_fans_22)
        radioGroupArr = arrayOf(rgFans0, rgFans1, rgFans2, rgFans3, rgFans4, rgFans22)
        // For example, index 11 pairs rb_sort_3_1 with "300".
        radioButtonsArr.forEachIndexed { index, i ->
            mapRadioGroup[i] = valueArray[index]
        }

        // rg_fans_2 与 rg_fans_22 互斥：选中其中一个时清除另一个
        var isSelect2 = false
        // These flags track whether each of the two shared-key groups currently has a checked
        // button.
        var isSelect22 = false
        radioGroupArr.indices.forEach { rgPos ->
            radioGroupArr[rgPos].setOnCheckedChangeListener { group, checkedId ->
                when(group) {
                    contentView.findViewById<RadioGroup>(R.id.rg_fans_2) -> {
                        if (checkedId > -1) {
                            if (isSelect22 && !isSelect2) {
                                contentView.findViewById<RadioGroup>(R.id.rg_fans_22).clearCheck()
                            }
                            isSelect2 = true
                        } else {
                            isSelect2 = false
                        }
                    }
                    contentView.findViewById<RadioGroup>(R.id.rg_fans_22) -> {
                        if (checkedId > -1) {
                            if (isSelect2 && !isSelect22) {
                                contentView.findViewById<RadioGroup>(R.id.rg_fans_2).clearCheck()
                            }
                            isSelect22 = true
                        } else {
                            isSelect22 = false
                        }
                    }
                }
                // For example, checking rb_sort_3_1 in rg_fans_3 (position 3) puts day30Amount =
                // "300". An id of -1 means the group was cleared, so its key is removed.
                if (checkedId > -1) {
                    mapParameter[keyArray[rgPos]] = "${mapRadioGroup[checkedId]}"
                } else {
                    mapParameter.remove(keyArray[rgPos])
                }
            }
        }
    }

    /**
     * 显示popupWindow
     */
    fun showPopWindow(view: View, pos: Int) {
        // Set directly because setting isChecked on a button that is already checked fires no
        // change event.
        mapParameter["type"] = pos.toString()
        val radioView = when(pos) {
            0 -> contentView.findViewById<RadioButton>(R.id.rb_sort_0_0)
            1 -> contentView.findViewById<RadioButton>(R.id.rb_sort_0_1)
            else -> contentView.findViewById<RadioButton>(R.id.rb_sort_0_2)
        }
        // Checking the button runs rg_fans_0's listener, which writes the type value mapped to
        // that button.
        radioView.isChecked = true
        popWindow.showAsDropDown(view, 0, 0, Gravity.BOTTOM)
    }

    private fun reset() {
        val type = mapParameter["type"]
        radioGroupArr.forEach { radioGroup ->
            if (radioGroup != contentView.findViewById<RadioGroup>(R.id.rg_fans_0)) {
                radioGroup.clearCheck()
            }
        }
        // Clearing the other groups already removed their keys through the listeners. Clearing the
        // whole map and putting type back leaves only the type entry. The !! throws if type was
        // never put.
        mapParameter.clear()
        mapParameter["type"] = type!!

    }
}
