/*
 * Shows the self sign-up layout and delegates its logic to a KocSignUpControl, which is also given
 * this fragment. Activity results are passed on to the control's photo selector. When the fragment
 * is destroyed, the loading indicator is dismissed and a temporary photo file is deleted.
 */
package com.valvira.savemoney.fragment.koc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.control.koc.KocSignUpControl
import com.valvira.savemoney.tools.AndroidBug5497Workaround
import com.valvira.savemoney.tools.DeleteUtil
import com.valvira.savemoney.tools.PhotoUtils

/**
 *
 * 本人报名的Fragment
 */

class KocSignUpFragment : BaseFragment() {

    override fun getLayout(): Int {
        return R.layout.fragment_kocsignup_layout
    }

    private lateinit var kocControl: KocSignUpControl

    override fun initView(view: View, savedInstanceState: Bundle?) {
        //设置软键盘不隐藏布局
        AndroidBug5497Workaround.assistActivity(activity)

        // kocControl must be set here before onActivityResult can run, since reading an
        // uninitialized lateinit property throws.
        kocControl = KocSignUpControl(activity!! as Activity, mHttpRequest, viewLayout, loading, this)

    }

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whatever its request code, goes to the photo selector, so any filtering by
        // code is left to it.
        kocControl.selectPhotoControl.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDismiss()
        // The path is the app's external pictures directory plus PhotoUtils.fileTemporary; with no
        // context or directory, the null part is written into the path as the text null.
        DeleteUtil().delete(context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath + "/" + PhotoUtils.fileTemporary)
    }

}
