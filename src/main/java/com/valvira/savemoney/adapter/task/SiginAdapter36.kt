/*
 * Renders sign-in reward cards for the first six days. Each card's label comes from day6 by
 * adapter position, and its style comes from the bean's coin, isIsCheck and isIsNow. A tap on the
 * current, unchecked card calls SigninControl.rqSigninData with that bean, 0 and the listener
 * passed to the constructor. initDay7 applies the same check-based styling to a separate view that
 * has the _7 ids. convert does not call it.
 */
package com.valvira.savemoney.adapter.task

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.task.SigninBean
import com.valvira.savemoney.control.task.SigninControl
import com.valvira.savemoney.listener.OnExecuteListener

class SiginAdapter36(private val mActivity: Activity, itemsData: MutableList<SigninBean>, val onExecuteListener: OnExecuteListener) : BaseQuickAdapter<SigninBean, BaseViewHolder>(R.layout.item_task_sign36_layout, itemsData) {

    /**
     * Indexed by adapter position in convert, so a list with more than six rows would throw
     * ArrayIndexOutOfBoundsException at the seventh row.
     */
    private val day6 = arrayOf("第一天", "第二天", "第三天", "第四天", "第五天", "第六天")
    /**
     * A single instance is shared by every row's click handler and by initDay7.
     */
    private val signinControl = SigninControl(mActivity)
    var items = itemsData

    override fun convert(helper: BaseViewHolder, itemData: SigninBean) {
        val root = helper.itemView
        val position = helper.adapterPosition
        val price = itemData.coin
        root.findViewById<TextView>(R.id.tv_sign36_day).text = day6[position]

        val drawable: Drawable?
        if ("0" == price) {
            drawable = null
            root.findViewById<LinearLayout>(R.id.ll_taskSigin_root).gravity = Gravity.CENTER
            root.findViewById<LinearLayout>(R.id.ll_taskSigin_root).setBackgroundResource(R.drawable.shape_fef2eb_5dp)
            root.findViewById<TextView>(R.id.tv_sign36_day).setTextColor(ContextCompat.getColor(mActivity, R.color.colorB77D57))
            root.findViewById<TextView>(R.id.tv_sign36_max).visibility = View.GONE
            root.findViewById<TextView>(R.id.tv_sign36_reward0).visibility = View.GONE
            root.findViewById<TextView>(R.id.tv_sign36_reward1).visibility = View.GONE
        } else {
            // A checked card gets the ic_sign_1 icon, the outlined background, white day text, and
            // reward1 formatted from both coin and money.
            if (itemData.isIsCheck) {
                root.findViewById<TextView>(R.id.tv_sign36_max).visibility = View.GONE
                drawable = ContextCompat.getDrawable(mActivity, R.mipmap.ic_sign_1)
                root.findViewById<LinearLayout>(R.id.ll_taskSigin_root).setBackgroundResource(R.drawable.shape_line_ff7b4b_f05b17_5dp)
                root.findViewById<LinearLayout>(R.id.ll_taskSigin_root).gravity = Gravity.CENTER
                root.findViewById<TextView>(R.id.tv_sign36_day).setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhite))
                root.findViewById<TextView>(R.id.tv_sign36_reward0).visibility = View.GONE
                root.findViewById<TextView>(R.id.tv_sign36_reward1).visibility = View.VISIBLE
                root.findViewById<TextView>(R.id.tv_sign36_reward1).text =mActivity. getString(R.string.str_sqbdsy,itemData.coin,itemData.money)
            } else {
                // For an unchecked card, isIsNow chooses the bordered background, which sets
                // today's card apart from the others. reward0 is formatted from coin only.
                root.findViewById<TextView>(R.id.tv_sign36_max).visibility = View.VISIBLE
                drawable = ContextCompat.getDrawable(mActivity, R.mipmap.ic_sign_0)
                root.findViewById<LinearLayout>(R.id.ll_taskSigin_root).gravity = Gravity.CENTER_HORIZONTAL
                root.findViewById<LinearLayout>(R.id.ll_taskSigin_root).setBackgroundResource(if (itemData.isIsNow) R.drawable.shape_border_fef2eb_5dp else R.drawable.shape_fef2eb_5dp)
                root.findViewById<TextView>(R.id.tv_sign36_day).setTextColor(ContextCompat.getColor(mActivity, R.color.colorB77D57))
                root.findViewById<TextView>(R.id.tv_sign36_reward0).visibility = View.VISIBLE
                root.findViewById<TextView>(R.id.tv_sign36_reward0).text = mActivity.getString(R.string.str_sqbxg,itemData.coin)
                root.findViewById<TextView>(R.id.tv_sign36_reward1).visibility = View.GONE
            }
        }
        // The fourth argument places the icon below the day text. Passing null in the zero-coin
        // case clears an icon left behind by a recycled holder.
        root.findViewById<TextView>(R.id.tv_sign36_day).setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)
        // The listener is rebound on every convert, so it captures the current bean. Only a card
        // that is current and unchecked sends the request. coin is not tested here, so a
        // zero-reward card that is current and unchecked still sends it.
        root.setOnClickListener {
            if (itemData.isIsNow && !itemData.isIsCheck) {
                signinControl.rqSigninData(itemData, 0, onExecuteListener)
            }
        }
    }
    /**
     * Unlike convert, this has no zero-coin branch and does not change gravity. It sets the
     * background on root itself. The caller must pass a view that contains the _7 ids, and must
     * call this again after the bean changes, because the click handler captures this bean.
     */
    fun initDay7(root: View,itemData: SigninBean){
        val drawable: Drawable?
        if (itemData.isIsCheck) {
            root.findViewById<TextView>(R.id.tv_sign36_max_7).visibility = View.GONE
            drawable = ContextCompat.getDrawable(mActivity, R.mipmap.ic_sign_1)
            root.setBackgroundResource(R.drawable.shape_line_ff7b4b_f05b17_5dp)
            root.findViewById<TextView>(R.id.tv_sign36_day_7).setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhite))
            root.findViewById<TextView>(R.id.tv_sign36_reward0_7).visibility = View.GONE
            root.findViewById<TextView>(R.id.tv_sign36_reward1_7).visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.tv_sign36_reward1_7).text =mActivity. getString(R.string.str_sqbdsy,itemData.coin,itemData.money)
        } else {
            root.findViewById<TextView>(R.id.tv_sign36_max_7).visibility = View.VISIBLE
            drawable = ContextCompat.getDrawable(mActivity, R.mipmap.ic_sign_0)
            root.setBackgroundResource(R.drawable.shape_fef2eb_5dp)
            root.findViewById<TextView>(R.id.tv_sign36_day_7).setTextColor(ContextCompat.getColor(mActivity, R.color.colorB77D57))
            root.findViewById<TextView>(R.id.tv_sign36_reward0_7).visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.tv_sign36_reward0_7).text = mActivity.getString(R.string.str_sqbxg,itemData.coin)
            root.findViewById<TextView>(R.id.tv_sign36_reward1_7).visibility = View.GONE
        }
        root.findViewById<TextView>(R.id.tv_sign36_day_7).setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)
        // Uses the same rule as convert: only a current, unchecked day sends the sign-in request.
        root.setOnClickListener {
            if (itemData.isIsNow && !itemData.isIsCheck) {
                signinControl.rqSigninData(itemData, 0, onExecuteListener)
            }
        }
    }

}
