/*
 * Drives the daily sign-in screens: a month calendar popup that marks days already signed, and a
 * reward request that opens a reward popup. createSigninCalendarPop stores the server time and
 * check-in list in fields, shows the popup, and only then calls initCalendar. initCalendar fills
 * the weekday header and calls getCalendarInfo to lay out the day grid. Both read the popView
 * field, so the popup must be created first. rqSigninData posts to API.TASK_GETREQARD and, on a
 * usable response, marks the item checked, opens createSigninPop and notifies the listener.
 */
package com.valvira.savemoney.control.task

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.task.CalendarDayAdapter
import com.valvira.savemoney.adapter.task.CalendarWeekAdapter
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.other.PublicBean
import com.valvira.savemoney.bean.task.SigninBean
import com.valvira.savemoney.bean.task.SigninCalendarBean
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.listener.OnExecuteListener
import com.valvira.savemoney.tools.AnimatorUtils
import com.valvira.savemoney.tools.CommonUtil
import java.util.Calendar
import java.util.Date

class SigninControl(activity: Activity): BaseControl() {

    /**
     * Holds the device clock until createSigninCalendarPop replaces it with the passed time; it
     * decides which month the calendar shows.
     */
    private var serverTime = System.currentTimeMillis()
    private val param = HashMap<String, String>()
    private lateinit var popView : View
    private lateinit var checkIn : List<SigninCalendarBean>

    init {
        mActivity = activity
        mHttpRequest = HttpRequest(activity)
    }

    fun createSigninCalendarPop(time : Long,data : List<SigninCalendarBean>){
        serverTime = time
        checkIn = data

        popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_signin_calendar_layout,null)
        val popupWindow = CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(popView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBgDarkAlpha(0.7f)
                .enableBackgroundDark(true)
                .create()
        // The window returned here is the one the close icon dismisses.
        val window = popupWindow!!.showAtLocation(popView,Gravity.CENTER,0,0)

        val colsePop = popView.findViewById<ImageView>(R.id.img_signin_calendar_close)
        colsePop.setOnClickListener {
            window.dissmiss()
        }

        initCalendar()
    }

    private fun initCalendar(){
        // Sunday comes first, which matches the offset computed in getCalendarInfo.
        val weeks = arrayListOf("日", "一", "二", "三", "四", "五", "六")
        val recyclerViewWeek = popView.findViewById<RecyclerView>(R.id.rv_signin_calendar_weeks)
        recyclerViewWeek.layoutManager = GridLayoutManager(mActivity,7)//布局管理器
        val mWeekAdapter = CalendarWeekAdapter(mActivity,weeks)//适配器
        recyclerViewWeek.adapter = mWeekAdapter//设置适配器
        getCalendarInfo()
    }
    //获取日历数据
    private fun getCalendarInfo(){
        val calendar = Calendar.getInstance()
        // Calendar.getInstance uses the device's default time zone, so the month shown is the one
        // serverTime falls in for that zone.
        calendar.time = Date(serverTime)
        val days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)//本月天数

        val month = calendar.get(Calendar.MONTH) + 1//本月月份（月份是从0开始数的，0~11）
        val textMonth = popView.findViewById<TextView>(R.id.tv_signin_calendar_m)
        textMonth.text = "${mActivity.getString(R.string.str_signinDetail,month)}"

        calendar.set(Calendar.DAY_OF_MONTH,1)
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so week is the number of blank cells
        // before day 1. It is 0 when the month starts on a Sunday and 6 when it starts on a
        // Saturday.
        val week = calendar.get(Calendar.DAY_OF_WEEK)-1//本月一号为星期几

        val dayList = ArrayList<SigninCalendarBean>()
        // Example: a 31-day month whose 1st is a Wednesday gives week 3 and 34 cells. Cells 0 to 2
        // keep the bean's default day, and cell 3 holds day 1.
        for (i in 0 until (days+week)){
            val bean = SigninCalendarBean()
            if (i >= week){
                bean.day = i - week + 1
            }
            dayList.add(bean)
        }
        if (checkIn.size > 0){
            for (checkInData in checkIn){
                checkInData.check = true
                // Each check-in bean is flagged and replaces the placeholder at its day's cell.
                // For example, day 5 with week 3 goes to index 7. Check-in days must lie in
                // 1..days of this month, or the index falls outside the list.
                dayList[checkInData.day + week - 1] = checkInData
            }
        }
        val recyclerViewDay = popView.findViewById<RecyclerView>(R.id.rv_signin_calendar_day)
        recyclerViewDay.layoutManager = GridLayoutManager(mActivity,7)//布局管理器
        val mDayAdapter = CalendarDayAdapter(mActivity,dayList)//适配器
        recyclerViewDay.adapter = mDayAdapter//设置适配器
    }

    fun rqSigninData(itemData : SigninBean,type : Int,onExecuteListener: OnExecuteListener) {
        val types = arrayOf("checkIn","normal")
        // Cleared before each request, so only the type key is sent.
        param.clear()
        // Index 0 sends checkIn and 1 sends normal; any other index throws.
        param["type"] = types[type]
        mHttpRequest.toPostRequest(API.TASK_GETREQARD,this,param,PublicBean::class.java,object :HttpCallBack{
            override fun onSuccess(bean: BaseBean<*>) {
                // With no data or a finishing activity, nothing happens: itemData stays unchecked,
                // no popup appears and the listener is not called.
                if (bean.data != null && !mActivity.isFinishing) {
                    val data = bean.data as PublicBean
                    itemData.isCheck = true
                    createSigninPop(data.money,data.coin)
                    onExecuteListener.onFinish(0, "")
                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                // bean may be null, and then the toast text is null.
                CommonUtil.showToast(mActivity,bean?.msg)
            }
        },true,mActivity)
    }
    private fun createSigninPop(money : String,coin : String){
        // A local view, separate from the calendar's popView field.
        val popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_signin_layout,null)
        val popupWindow = CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(popView)
                .size(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBgDarkAlpha(0.7f)
                .enableBackgroundDark(true)
                .create()
        val window = popupWindow!!.showAtLocation(popView,Gravity.CENTER,0,0)

        val imgSigninG = popView.findViewById<ImageView>(R.id.img_signin_g)
        val utils = AnimatorUtils(imgSigninG)
        // The image keeps rotating until the close text stops it.
        utils.rotateAnimation(7000)

        val textMoney = popView.findViewById<TextView>(R.id.tv_popSignin_money)
        textMoney.text = "+$money"
        // Built as HTML so that only the coin amount is coloured; htmlToString turns it into
        // styled text.
        val txt = "省钱币<font color=\"#FF5A5B\">+$coin</font>,连续签到领福利哦~"
        val textDes = popView.findViewById<TextView>(R.id.tv_signin_des)
        textDes.text = CommonUtil.htmlToString(txt)

        val textClose = popView.findViewById<TextView>(R.id.tv_signin_colse)
        textClose.setOnClickListener {
            // The animator is stopped first, then the window is dismissed.
            utils.stopAnimator()
            window.dissmiss()
        }
    }
}
