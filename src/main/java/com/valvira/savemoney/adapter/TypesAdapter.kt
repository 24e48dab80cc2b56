/*
 * Binds a list of home-screen category beans into a RecyclerView, where each tile shows a note, a
 * name and a top icon whose drawable resource id is the bean's id. A tap dispatches on the tile's
 * name. Most names start a specific activity with extras, a few show a toast, and three send a GET
 * request through the adapter's single HttpRequest, whose callback then opens a web page or shows
 * a message. The three request helpers share one parameter map, clear it before each call and pass
 * this adapter and the host activity along. A name matching no case opens the generic
 * category-data screen with that name.
 */
package com.valvira.savemoney.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.valvira.savemoney.R
import com.valvira.savemoney.activity.PublicWebViewActivity1
import com.valvira.savemoney.activity.X5WebViewActivity
import com.valvira.savemoney.activity.account.LoginActivity
import com.valvira.savemoney.activity.home.HomeBrandFlashSalesActivity
import com.valvira.savemoney.activity.home.HomePackageMailActivity
import com.valvira.savemoney.activity.home.HomeTypeDataActivity
import com.valvira.savemoney.activity.mine.AboutUsActivity
import com.valvira.savemoney.activity.mine.BackOrdersActivity
import com.valvira.savemoney.activity.mine.ConsultantActivity
import com.valvira.savemoney.activity.mine.FavoritesActivity
import com.valvira.savemoney.activity.other.ele.EleActivity
import com.valvira.savemoney.activity.shoprebate.AreaActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.home.ActivityModel
import com.valvira.savemoney.bean.home.ComeOnBean
import com.valvira.savemoney.bean.home.HomeTypesBean
import com.valvira.savemoney.bean.mine.TopWxBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.httpRequest.LocalAPI
import com.valvira.savemoney.tools.CommonUtil

/**
 * The host Activity is the Context for drawables, colors and toasts, starts every screen the tiles
 * lead to, and is handed to each request.
 */
class TypesAdapter(itemsData: List<HomeTypesBean>, private val mActivity: Activity) : RecyclerView.Adapter<TypesAdapter.ViewHolder>() {

    private val TAG: String = "HomeTypesAdapter"
    /**
     * One HttpRequest is built per adapter from the host activity and reused by all three request
     * helpers.
     */
    private var mHttpRequest: HttpRequest = HttpRequest(mActivity)
    /**
     * This map is shared by the request helpers, and each one clears it first. None of the shown
     * helpers add entries, so every request goes out with an empty map.
     */
    private val param = HashMap<String, String>()
    /**
     * This list is public and mutable, and getItemCount and onBindViewHolder read it directly on
     * every call.
     */
    var items: List<HomeTypesBean> = itemsData
    private var lastTV: TextView? = null

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself; passing parent still
     * lets the layout params resolve.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_alltype_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The ViewHolder caches no views, so each bind looks up the note and name TextViews by id
     * again.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val tvNote = holder.itemView.findViewById<TextView>(R.id.tv_tayp_note)
        tvNote.text = items[position].note

        val tv_home_typeName: TextView = holder.itemView.findViewById(R.id.tv_home_typeName)
        tv_home_typeName.text = items[position].name

        // The bean's id is used as a drawable resource id. If getDrawable returns null, the top
        // slot is set to null and the tile shows no icon.
        val homeTypes: Drawable? = ContextCompat.getDrawable(mActivity, items[position].id) //可作icon的bitmap
        //设置文本上左下右的小图片，第0位：左，1：上，2：右，3：下
        holder.itemView.findViewById<TextView>(R.id.tv_home_typeName).setCompoundDrawablesWithIntrinsicBounds(null, homeTypes, null, null)
        // The color is set on every bind, both for the greyed placeholder tile and for the normal
        // dark text. This keeps a recycled view from keeping the previous tile's color.
        holder.itemView.findViewById<TextView>(R.id.tv_home_typeName).setTextColor(if(items[position].name=="孵化中")  ContextCompat.getColor(mActivity, R.color.colorb3b3b3) else  ContextCompat.getColor(mActivity, R.color.color444444))

        // A new listener replaces the old one on each bind. It matches the item's name exactly
        // against the string labels below.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (items[position].name) {
                    "加油85折" -> rqComeOnUrl()
                    "淘宝/天猫" -> {
                        // The three platform tiles open the same AreaActivity and differ only in
                        // the title extra and an integer source of 1, 2 or 3.
                        mActivity.startActivity(Intent().setClass(mActivity, AreaActivity::class.java).putExtra("typeName","淘宝、天猫专区").putExtra("source",1))
                    }
                    "京东" -> {
                        mActivity.startActivity(Intent().setClass(mActivity, AreaActivity::class.java).putExtra("typeName","京东专区").putExtra("source",2))
                    }
                    "拼多多" -> {
                        mActivity.startActivity(Intent().setClass(mActivity, AreaActivity::class.java).putExtra("typeName","拼多多专区").putExtra("source",3))
                    }
                    "孵化中" -> {
                        Toast.makeText(mActivity, "敬请期待，孵化中~", Toast.LENGTH_SHORT).show()
                    }
                    "平台规则" -> {
                        // Web-view tiles pass a LocalAPI page constant and a title, plus string
                        // flags set to "1". Some add isToken, and the credit-card tile also passes
                        // a boolean fitSystemWindows of false.
                        mActivity.startActivity(Intent().setClass(mActivity, PublicWebViewActivity1::class.java)
                                .putExtra("webUrl", LocalAPI.H5_RULE).putExtra("isHeader", "1").putExtra("webTitle", "平台规则"))
                    }
                    "常见问题" -> {
                        mActivity.startActivity(Intent().setClass(mActivity, PublicWebViewActivity1::class.java)
                                .putExtra("webUrl", LocalAPI.H5_QUESTION).putExtra("isHeader", "1").putExtra("webTitle", "常见问题"))
                    }
                    "品牌闪购" -> {
                        mActivity.startActivity(Intent().setClass(mActivity, HomeBrandFlashSalesActivity::class.java).putExtra("typeName", items[position].name))
                    }
                    "收入榜单" -> {
                        Toast.makeText(mActivity, "敬请期待", Toast.LENGTH_SHORT).show()
                    }
                    "签到有奖" -> {
                        mActivity.startActivity(Intent().setClass(mActivity, PublicWebViewActivity1::class.java)
                                .putExtra("webUrl", LocalAPI.H5_SIGNIN).putExtra("isToken", "1")
                                .putExtra("webTitle", "签到有奖"))
                    }
                    "新人免单" -> {
                        mActivity.startActivity(Intent().setClass(mActivity, PublicWebViewActivity1::class.java)
                                .putExtra("webUrl", LocalAPI.H5_NEW_PEOPLE)
                                .putExtra("isHeader", "1").putExtra("isToken", "1")
                                .putExtra("webTitle", "新人免单"))
                    }
                    "办卡返现" -> {
                        mActivity.startActivity(Intent().setClass(mActivity, PublicWebViewActivity1::class.java)
                                .putExtra("webUrl", LocalAPI.H5_CREDIT_CARD)
                                .putExtra("isToken", "1").putExtra("fitSystemWindows",false)
                                .putExtra("webTitle", "办卡返现"))
                    }
                    "9.9包邮" -> {
                        mActivity.startActivity(Intent().setClass(mActivity, HomePackageMailActivity::class.java))
                    }
                    "天猫超市" -> {
                        // Passes pos 1, so rqtActiviytData reads tmcs_url from the response
                        // instead of ele_url.
                        rqtActiviytData(1,"天猫超市")
                    }
                    "饿了么" -> {
                        mActivity.startActivity(Intent(mActivity, EleActivity::class.java))
                    }
                    "收藏夹" -> {
                        mActivity.startActivity(Intent().setClass(mActivity, FavoritesActivity::class.java))
                    }
                    "找回订单" -> {
                        mActivity.startActivity(Intent().setClass(mActivity, BackOrdersActivity::class.java))
                    }
                    "关于我们" -> {
                        mActivity.startActivity(Intent().setClass(mActivity, AboutUsActivity::class.java))
                    }
                    "咨询顾问" -> {
                        val mUser = MyApplication.mUser
                        // TextUtils.isEmpty treats both null and "" as empty. A user without a
                        // token is therefore sent to LoginActivity, and the consultant request is
                        // never made.
                        if (TextUtils.isEmpty(mUser.token)) {
                            mActivity.startActivity(Intent().setClass(mActivity, LoginActivity::class.java))
                        } else
                            rqConsultantWX()
                    }
                    else -> {
                        // Any name not listed above, including data-driven categories, opens
                        // HomeTypeDataActivity and passes the tile name as typeName.
                        mActivity.startActivity(Intent().setClass(mActivity, HomeTypeDataActivity::class.java).putExtra("typeName", items[position].name))
                    }
                }
            }
        })
    }

    private fun rqComeOnUrl() {
        param.clear()
        // The user's phone is appended straight onto the endpoint path instead of being sent in
        // the param map, which stays empty.
        mHttpRequest.toGetRequest_T(API.GOODS_GASSTATION + MyApplication.mUser.phone, this, param, ComeOnBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                // When data is null the callback does nothing, so the tap gives no feedback.
                if (bean.data != null) {
                    val data: ComeOnBean = bean.data as ComeOnBean
                    // host is joined to the path with no separator, so any slash between them must
                    // already be at the end of host. platform_type and auth_code are inserted as
                    // they are, without URL encoding.
                    val wxUrl = "${data.host}redirection/todo/?" +
                            "platformType=${data.platform_type}&authCode=${data.auth_code}"
                    mActivity.startActivity(Intent().setClass(mActivity, X5WebViewActivity::class.java)
                            .putExtra("webUrl", wxUrl).putExtra("isHeader", "1").putExtra("webTitle", "加油85折"))
                }
            }
            // On failure the code and message are logged and the message is shown as a toast. Both
            // are read with safe calls because the bean may be null.
            override fun onFailed(bean: BaseBean<*>?) {
                Log.d(TAG, "onFailed返回>>>>>：" + bean?.code + " >>msg:" + bean?.msg)
                CommonUtil.showToast(mActivity, bean?.msg)
            }
        }, true, mActivity)
    }

    private fun rqConsultantWX() {
        param.clear()
        // This request only checks that a consultant exists. ConsultantActivity is started with no
        // extras.
        mHttpRequest.toGetRequest_T(API.ACTIVE_GETTOPWX, this, param, TopWxBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data != null) {
                    val data = bean.data as TopWxBean
                    // Both the WeChat id and the QR value must be non-empty. If either is missing,
                    // the user gets a toast instead of the screen.
                    if (!TextUtils.isEmpty(data.wx) && !TextUtils.isEmpty(data.wx_qr)) {
                        mActivity.startActivity(Intent().setClass(mActivity, ConsultantActivity::class.java))
                    } else {
                        Toast.makeText(mActivity, "您的顾问未添加微信号或二维码，请稍后再试", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // Unlike the other two helpers, a failure here is only logged and the user sees
            // nothing.
            override fun onFailed(bean: BaseBean<*>?) {
                Log.d(TAG, "onFailed返回>>>>>：" + bean?.code + " >>msg:" + bean?.msg)
            }
        }, true, mActivity)
    }

    /**
     * pos picks the URL field: 0 selects ele_url and any other value selects tmcs_url. For
     * example, the supermarket tile passes 1 and gets tmcs_url.
     */
    private fun rqtActiviytData( pos: Int,title: String) {
        param.clear()
        // This is the only request that passes false, where the other two pass true.
        mHttpRequest.toGetRequest_T(API.ACCOUNT_ACTIVITY_LIST, this, param, ActivityModel::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                Log.d(TAG, "onSuccess返回>>>>：" + bean.code + " >>msg:" + bean.msg)
                if (bean.data != null) {
                    val model = bean.data as ActivityModel
                    val urlIndex = if (pos == 0) model.list.ele_url else model.list.tmcs_url
                    // An empty or null URL shows a not-yet-open toast. Otherwise
                    // CommonUtil.openWebUrl opens it.
                    if(TextUtils.isEmpty(urlIndex)) Toast.makeText(mActivity,"敬请开放！",Toast.LENGTH_SHORT).show() else
                    CommonUtil.openWebUrl(mActivity, urlIndex)
                }
            }
            // A failure shows the server message as a toast without logging it, which is the
            // reverse of the consultant helper.
            override fun onFailed(bean: BaseBean<*>?) {
                CommonUtil.showToast(mActivity, bean?.msg)
            }
        }, false, mActivity)
    }

}
