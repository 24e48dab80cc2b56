/*
 * Drives a booking date picker bounded by a goods item's valid begin and end times: a five-column
 * strip of nearby dates, plus a bottom popup calendar when the window is long. Construction fills
 * the strip from the begin date. Tapping a cell through the adapter callback, or confirming in the
 * popup, both lead to updateDateList, which rebuilds the strip around the chosen date and records
 * it in travelDate. The popup view is inflated once and reused, while the popup window is rebuilt
 * on each opening and scrolled to travelDate.
 */
package com.valvira.savemoney.control.life

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.zhouwei.library.CustomPopWindow
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.life.SelectDateAdatpter
import com.valvira.savemoney.bean.life.LifeGoodsDetailsBean
import com.valvira.savemoney.bean.life.SelectDateBean
import com.valvira.savemoney.tools.DateUtil

import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs

class SelectDateControl(
    private val mActivity: Activity,
    private val viewLayout: View,
    private val ret: LifeGoodsDetailsBean
) : SelectDateAdatpter.SelectedBackListeners, CalendarView.OnMonthChangeListener {
    /**
     * Its isInitialized state is what makes createDatePop inflate the popup only once.
     */
    lateinit var contentView: View;
    private lateinit var rvSelectDate: RecyclerView;
    private lateinit var selctDateAdapter: SelectDateAdatpter;

    private lateinit var calendarPop: CustomPopWindow;
    private lateinit var calendarView: CalendarView;
    private val sdf = SimpleDateFormat("yyyy-MM-dd");
    private val dateArr = arrayListOf<SelectDateBean>();
    private val dateUtil = DateUtil();

    private val startDate = Date();
    private val endDate = Date();

    private val dayArr = arrayOf("今天\n", "明天\n", "后天\n", "", "");
    /**
     * The chosen date as yyyy-MM-dd; it is set on every strip rebuild and read when the popup
     * scrolls.
     */
    var travelDate = "";


    init {
        initSelectDate();
    }

    /**
     * 日历有效日期
     * **/
    private val calendarInterceptListener = object : CalendarView.OnCalendarInterceptListener {
        override fun onCalendarIntercept(calendar: Calendar?): Boolean {
            return calendar!!.year <= calendarView.curYear && calendar.month <= calendarView.curMonth
                    && calendar.day < calendarView.curDay;
        }

        override fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean) {
        }
    }

    private val mCalendarSelectListener = CalendarSelectListener();

    /**
     * 日期选择
     * **/
    private fun initSelectDate() {

        startDate.time = ret.validBeginDate;
        endDate.time = ret.validEndDate;
        val dayDiff = dateUtil.getDayDiff(startDate, endDate);

        val dateLength = dayDiff - 1;

        // Past four, the strip cannot show every valid day, so the more-dates link appears;
        // INVISIBLE keeps its layout space.
        if (dateLength > 4) {
            viewLayout.findViewById<TextView>(R.id.tv_life_placeOrder_moreDate).visibility =
                View.VISIBLE;
            viewLayout.findViewById<TextView>(R.id.tv_life_placeOrder_moreDate).setOnClickListener {
                //弹出日历弹窗
                createDatePop();
            }
        } else {
            viewLayout.findViewById<TextView>(R.id.tv_life_placeOrder_moreDate).visibility =
                View.INVISIBLE;

        }

        rvSelectDate = viewLayout.findViewById(R.id.rv_life_placeOrder_selectDate);

        rvSelectDate.layoutManager = GridLayoutManager(mActivity, 5);
        selctDateAdapter = SelectDateAdatpter(arrayListOf(), this);
        rvSelectDate.adapter = selctDateAdapter;

        // isInit is true only here, so the day-name prefixes appear only on the first build.
        updateDateList(startDate, true);
    }

    override fun onSelecedBackListener(position: Int, ret: SelectDateBean) {
        travelDate = ret.date;
        val date = DateUtil.parseDatetime(ret.date, "yyyy-MM-dd");
        updateDateList(date, false);
    }

    /**
     * 确定选择
     * **/
    private fun confirmSelect(calendar: Calendar) {
        // The popup is dismissed first, then the calendar's millis become a Date and the strip is
        // rebuilt without prefixes.
        calendarPop.dissmiss();
        val date = Date();
        date.time = calendar.timeInMillis;
        updateDateList(date, isInit = false);
    }

    private fun updateDateList(date: Date, isInit: Boolean) {
        dateArr.clear();

        travelDate = sdf.format(date);

        var dayNum = dateUtil.getDayDiff(date, endDate) - 1;

        val dayLength = dateUtil.getDayDiff(date, startDate) - 1;

        // Near the end of the window the range starts before date so the strip still fills. For
        // example, dayNum 2 gives start -2 and cells for offsets 0, -2, -1, 1, 2. If dayLength is
        // 1, start is clamped to -1 so nothing earlier than startDate is offered.
        var start = if (dayNum >= 4) {
            0
        } else {
            dayNum - 4;
        }

        if (start < 0 && abs(start) > dayLength) {
            start = -dayLength;
        }

        // This caps the forward offset at 4, matching the five grid columns and dayArr's five
        // entries.
        if (dayNum > 3) {
            dayNum = 4;
        }

        // Offset 0 is added first and skipped in the loop, so the chosen date always sits in the
        // first cell.
        addDate(0, date, isInit);
        for (i in start..dayNum) {
            if (i != 0) {
                addDate(i, date, isInit);
            }
        }

        selctDateAdapter.setNewInstance(dateArr);
        selctDateAdapter.notifyDataSetChanged();
    }

    private fun addDate(i: Int, date: Date, isInit: Boolean) {
        val bean = SelectDateBean();

        val addDate = DateUtil.addDay(sdf, date, i);

        // This drops the first five characters (year and dash) of the yyyy-MM-dd string, leaving
        // MM-dd for the cell.
        val dateV = addDate.substring(5, addDate.length);

        bean.date = addDate;
        bean.dateV = dateV;

        // Only dayArr's first three entries are non-empty, so with isInit only offsets 0 to 2 get
        // a newline-separated prefix.
        bean.dateName = if (isInit) {
            dayArr[i] + dateV;
        } else {
            dateV;
        };
        dateArr.add(bean);
    }

    /**
     * 创建日历弹窗
     * **/
    private fun createDatePop() {
        //创建
        if (!(this::contentView.isInitialized)) {
            // calendarView must be found before initCalendarView runs, and the confirm click reads
            // its current selection.
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.pop_select_date_layout, null);
            //关闭
            contentView.findViewById<TextView>(R.id.tv_selectDate_close).setOnClickListener {
                calendarPop.dissmiss()
            }
            calendarView = contentView.findViewById(R.id.calendarView_placeOrder);
            initCalendarView();
            //确定
            contentView.findViewById<TextView>(R.id.tv_selectDate_confirm).setOnClickListener {
                confirmSelect(calendarView.selectedCalendar);
            }
        }
        //显示
        calendarPop = CustomPopWindow.PopupWindowBuilder(mActivity)
            .setView(contentView)
            .size(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            .setBgDarkAlpha(0.7f)
            .enableBackgroundDark(true).create()
            .showAtLocation(contentView, Gravity.BOTTOM, 0, 0)
        // This scrolls the reused calendar to travelDate, which may have changed since the last
        // opening.
        updateCalendarView()
    }

    /**
     * 初始化日历组件
     * **/
    private fun initCalendarView() {
        val year = dateUtil.getYear(startDate)
        val month = dateUtil.getMonth(startDate)
        val day = dateUtil.getDay(startDate)
        contentView.findViewById<TextView>(R.id.tv_selectDate_date).text = "${year}年${month}月";

        // Limits the selectable days to the goods item's valid window.
        calendarView.setRange(
            year, month, day,
            dateUtil.getYear(endDate),
            dateUtil.getMonth(endDate),
            dateUtil.getDay(endDate)
        )

        calendarView.setOnMonthChangeListener(this);
    }

    /**
     * 更新日历组件
     * **/
    private fun updateCalendarView() {
        // travelDate comes from sdf as yyyy-MM-dd, so three parts exist, and toInt accepts the
        // zero-padded month and day.
        val spiltArr = travelDate.split("-")
        calendarView.scrollToCalendar(spiltArr[0].toInt(), spiltArr[1].toInt(), spiltArr[2].toInt());
    }

    /**
     * 日历滚动
     * **/
    override fun onMonthChange(year: Int, month: Int) {
        contentView.findViewById<TextView>(R.id.tv_selectDate_date).text = "${year}年${month}月";
    }

}
