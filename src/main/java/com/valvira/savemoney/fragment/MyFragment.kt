/*
 * Personal-centre screen. initData shows either the user info block or a login prompt, depending
 * on whether the current user's token is empty. initView builds a PersonalCenterControl from the
 * host activity, the request helper, the root view and the loading indicator, and registers this
 * fragment as the click listener for the entry views. onClick sends users with no token to
 * LoginActivity, except for the tutorial entry. Otherwise it maps the clicked view's id to the
 * screen to open.
 */
package com.valvira.savemoney.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.account.LoginActivity
import com.valvira.savemoney.activity.mine.ApplyUniqueCodeActivity
import com.valvira.savemoney.activity.mine.InviteFriendsActivity
import com.valvira.savemoney.activity.mine.MineSettingActivity
import com.valvira.savemoney.activity.mine.PrivilegeActivity
import com.valvira.savemoney.activity.mine.VipInterestsActivity
import com.valvira.savemoney.activity.mine.card.MyCardVoucherActivity
import com.valvira.savemoney.activity.mine.fans.FansActivity
import com.valvira.savemoney.activity.mine.tborder.OtherOrderActivity
import com.valvira.savemoney.activity.mine.tborder.TbOrderActivity
import com.valvira.savemoney.activity.mine.withdrawal.BalanceWithdrawalActivity
import com.valvira.savemoney.activity.mine.withdrawal.WithdrawalActivity
import com.valvira.savemoney.activity.minevipdetail.MyIncomeActivity
import com.valvira.savemoney.activity.minevipdetail.TutorialActivity
import com.valvira.savemoney.activity.other.CustomerServiceActivity
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.control.mine.PersonalCenterControl

class MyFragment : BaseFragment(), View.OnClickListener {
    /**
     * Nullable because it is only created when initView finds the fragment attached to an
     * activity.
     */
    private var personalCenterControl: PersonalCenterControl? = null
    override fun getLayout(): Int {
        return R.layout.fragment_my_layout
    }


    override fun initData() {
        val user = MyApplication.mUser
        // TextUtils.isEmpty is true for both a null and a zero-length token, so either counts as
        // logged out.
        if (TextUtils.isEmpty(user.token)) {
            // INVISIBLE keeps the info block's space in the layout, while the prompt at the other
            // branch uses GONE and takes no space.
            viewLayout.findViewById<RelativeLayout>(R.id.rl_my_info).visibility = View.INVISIBLE
            viewLayout.findViewById<TextView>(R.id.tv_my_noLogin).visibility = View.VISIBLE
        } else {
            viewLayout.findViewById<RelativeLayout>(R.id.rl_my_info).visibility = View.VISIBLE
            viewLayout.findViewById<TextView>(R.id.tv_my_noLogin).visibility = View.GONE
        }

    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // With no host activity, the control is not created and stays null.
        activity?.let {
            personalCenterControl = PersonalCenterControl(it, mHttpRequest, viewLayout, loading)


        }
        // All 15 views route to onClick, so any new entry id handled there must also be added
        // here. tv_my_noLogin has no branch of its own and only leads to the login redirect when
        // the token is empty.
        arrayOf(
            viewLayout.findViewById<TextView>(R.id.tv_my_noLogin),
            viewLayout.findViewById<ImageView>(R.id.img_my_setting),
            viewLayout.findViewById<ImageView>(R.id.img_my_applyWord),
            viewLayout.findViewById<TextView>(R.id.tv_my_withdraw),
            viewLayout.findViewById<LinearLayout>(R.id.ll_my_vipCenter_0),
            viewLayout.findViewById<LinearLayout>(R.id.ll_my_vipCenter_1),
            viewLayout.findViewById<LinearLayout>(R.id.ll_my_vipCenter_2),
            viewLayout.findViewById<TextView>(R.id.tv_my_vipDetails_0),
            viewLayout.findViewById<TextView>(R.id.tv_my_vipDetails_1),
            viewLayout.findViewById<TextView>(R.id.tv_my_vipDetails_2),
            viewLayout.findViewById<TextView>(R.id.tv_my_vipDetails_3),
            viewLayout.findViewById<TextView>(R.id.tv_my_checkTheSituation),
            viewLayout.findViewById<ImageView>(R.id.img_my_applyVip),
            viewLayout.findViewById<TextView>(R.id.tv_my_vip_fl),
            viewLayout.findViewById<LinearLayout>(R.id.ll_my_vipCenter_3)
        ).forEach {
            it.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        // A null view gives a null id that matches no branch; with an empty token it still
        // triggers the login redirect.
        val id = v?.id
        val user = MyApplication.mUser
        // Every entry except the tutorial requires a logged-in user
        if (id == R.id.ll_my_vipCenter_2) {
        } else if (TextUtils.isEmpty(user.token)) {
            startActivity(Intent(activity, LoginActivity::class.java).putExtra("isBackMain", 1));
            // Returning here stops the dispatch, so no target screen opens for a logged-out user.
            return
        }

        if (id == R.id.img_my_setting) {
            startActivity(MineSettingActivity::class.java)
        } else if (id == R.id.img_my_applyWord) {
            startActivity(ApplyUniqueCodeActivity::class.java)
        } else if (id == R.id.ll_my_vipCenter_0) {
            startActivity(InviteFriendsActivity::class.java)
        } else if (id == R.id.tv_my_withdraw) {
            startActivity(BalanceWithdrawalActivity::class.java)

        } else if (id == R.id.tv_my_checkTheSituation) {
            startActivity(MyIncomeActivity::class.java)

        } else if (id == R.id.ll_my_vipCenter_2) {
            startActivity(TutorialActivity::class.java)

        } else if (id == R.id.tv_my_vipDetails_1) {
            startActivity(WithdrawalActivity::class.java)

        } else if (id == R.id.tv_my_vipDetails_0) {
            startActivity(FansActivity::class.java)

        } else if (id == R.id.tv_my_vipDetails_2) {
            startActivity(TbOrderActivity::class.java)

        } else if (id == R.id.tv_my_vipDetails_3) {
            startActivity(OtherOrderActivity::class.java)

        } else if (id == R.id.tv_my_vip_fl) {
            startActivity(VipInterestsActivity::class.java)

        } else if (id == R.id.img_my_applyVip) {
            startActivity(PrivilegeActivity::class.java)
        } else if (id == R.id.ll_my_vipCenter_3) {
            startActivity(MyCardVoucherActivity::class.java)

        } else if (id == R.id.ll_my_vipCenter_1) {
            // There is no final else, so an id matched by no branch, such as tv_my_noLogin for a
            // logged-in user, does nothing.
            startActivity(CustomerServiceActivity::class.java)
        }
    }


}
