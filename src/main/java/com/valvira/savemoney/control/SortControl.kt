/*
 * Keeps the sort labels and an extra toggle icon inside the given layout in step with the user's
 * taps. Call initView first so taps reach updateViewStyle. Each tap recolors the labels, swaps
 * their trailing icons and records the result in lastPos and selectPos. It then fires the callback
 * with an empty string, so the chosen order must be read from those public fields.
 */
package com.valvira.savemoney.control

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valvira.savemoney.R
import com.valvira.savemoney.listener.OnClickBackListener

class SortControl(activity: Activity,view: View,onClickBackListener: OnClickBackListener) {

    private val mActivity=activity
    private val viewLayout=view
    private val sortTV= arrayOf(
        view.findViewById<TextView>(R.id.tv_goods_sort_0),
        view.findViewById<TextView>(R.id.tv_goods_sort_1),
        view.findViewById<TextView>(R.id.tv_goods_sort_2),
        view.findViewById<TextView>(R.id.tv_goods_sort_3)
    )
    private val clickBackListener=onClickBackListener
    /**
     * Trailing icons: index 0 is the neutral icon restored when a label loses focus, and 1 and 2
     * are the two states selectPos alternates between.
     */
    private val sortImg= arrayOf(R.mipmap.ic_pric_select,R.mipmap.ic_pric_min,R.mipmap.ic_pric_max)
    private val sort4Img=arrayOf(R.mipmap.ic_sort_1,R.mipmap.ic_sort_0)
    private var sort4=0
    /**
     * lastPos is the highlighted label and starts at 0; selectPos is 0 for labels 0 and 3,
     * otherwise 1 or 2, naming the sortImg icon shown.
     */
    var lastPos=0
    var selectPos=0

    fun initView(){
        for (index in sortTV.indices){
            sortTV[index].setOnClickListener {
                updateViewStyle(index)
            }
        }
    }

    private fun updateViewStyle(pos:Int){
        // Example starting from label 0: tapping 1 sets selectPos to 1 and shows sortImg[1],
        // tapping 1 again takes the else branch and flips it to 2, and a third tap flips it back
        // to 1.
        if (lastPos!=pos){
            // Only labels 1 and 2 ever carry a direction icon, so only they need resetting to the
            // neutral one.
            if (lastPos!=0&&lastPos!=3) sortTV[lastPos].setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(mActivity,sortImg[0]),null)

            if (pos==0||pos==3) selectPos=0
            else{
                selectPos=1
                sortTV[pos].setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(mActivity,sortImg[1]),null)
            }
            sortTV[lastPos].setTextColor(ContextCompat.getColor(mActivity,R.color.color323232))
            sortTV[pos].setTextColor(ContextCompat.getColor(mActivity,R.color.colorff305c))
            lastPos=pos
            clickBackListener.onClickBackListener("")

        }else{
            // Labels 0 and 3 have no direction to flip, so a repeated tap does nothing and fires
            // no callback.
            if (pos==0||pos==3) return
            selectPos=if (selectPos==1)2 else 1
            sortTV[pos].setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(mActivity,sortImg[selectPos]),null)
            clickBackListener.onClickBackListener("")
        }
    }

    fun updateSort4():Int{
        // Starts at 0, so the first call returns 1 and shows sort4Img[1]; each later call
        // alternates.
        sort4=if (sort4==0)1 else 0
        viewLayout.findViewById<ImageView>(R.id.img_goods_sort_4).setImageResource(sort4Img[sort4])
        return sort4
    }


    fun dealWithWPH(pos:Int){
        // Mode 3 hides both sections and shows the icon, mode 4 shows both sections and hides the
        // icon, and any other value shows only ll_sort_1 and the icon.
        when(pos){
            3->{
                viewLayout.findViewById<LinearLayout>(R.id.ll_sort_1).visibility=View.GONE
                viewLayout.findViewById<LinearLayout>(R.id.ll_sort_3).visibility=View.GONE
                viewLayout.findViewById<ImageView>(R.id.img_goods_sort_4).visibility=View.VISIBLE

            }
            4->{
                viewLayout.findViewById<LinearLayout>(R.id.ll_sort_1).visibility=View.VISIBLE
                viewLayout.findViewById<LinearLayout>(R.id.ll_sort_3).visibility=View.VISIBLE
                viewLayout.findViewById<ImageView>(R.id.img_goods_sort_4).visibility=View.GONE
            }
           else->{
                viewLayout.findViewById<LinearLayout>(R.id.ll_sort_1).visibility=View.VISIBLE
                viewLayout.findViewById<LinearLayout>(R.id.ll_sort_3).visibility=View.GONE
                viewLayout.findViewById<ImageView>(R.id.img_goods_sort_4).visibility=View.VISIBLE
           }
        }

    }

}
