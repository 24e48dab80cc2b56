/*
 * Consent dialog with a caller-supplied message, a privacy sentence whose bracketed title is
 * colored and opens the policy page, and confirm and cancel buttons that report to a SureListener.
 * onCreate inflates the layout before initView looks up views, and initData then fills the
 * message, so that order is required. Touching outside does not close it; each button calls the
 * listener and then dismisses, but only once setmSureListener has supplied one, otherwise clicks
 * do nothing.
 */
package com.valvira.savemoney.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvira.savemoney.R;
import com.valvira.savemoney.activity.PublicWebViewActivity1;
import com.valvira.savemoney.httpRequest.LocalAPI;

public class FirstCheckDialog extends Dialog {
	private TextView tv_sure, tv_cancel, tv_messageTip;
	private String messageTip;
	private Context mContext;
	private SureListener mSureListener;
	/**
	 * 默认风格
	 */
	public FirstCheckDialog(Context context, String messageTip) {
		super(context, R.style.MyDialog);
		this.mContext = context;
		this.messageTip = messageTip;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_first_check_layout);
		this.setCanceledOnTouchOutside(false);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		tv_messageTip=findViewById(R.id.tv_messageTip);
		tv_sure=findViewById(R.id.tv_sure);
		tv_cancel=findViewById(R.id.tv_cancel);
		//隐私政策
		TextView tv_yszc=findViewById(R.id.tv_yszc);
		SpannableStringBuilder style=new SpannableStringBuilder("感谢您使用链信省钱！为帮助您安全使用产品和服务，在您同意并授权的基础上，我们可能会收集您的相机、位置信息、设备信息等，请您在使用前务必仔细阅读并透彻理解《链信省钱隐私政策》"+"。");
		// Indexes 76 to 86 cover the ten characters of the bracketed policy title, so any edit to
		// the text before it shifts the colored range.
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#315693")),76,76+10,SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_yszc.setOnClickListener(view -> {
			// The whole text view is clickable, not just the colored title; the web page receives
			// the policy URL, a header flag of "1" and its title.
			mContext.startActivity(new Intent().setClass(mContext, PublicWebViewActivity1.class).putExtra("webUrl", LocalAPI.H5_PRIVACY).putExtra("isHeader", "1").putExtra("webTitle", "链信省钱隐私政策"));

		});
		tv_yszc.setText(style);

	}
	private void initData() {
		tv_messageTip.setText(messageTip);
	}
	private void initEvent() {
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener the click is ignored and the dialog stays open.
				if(mSureListener!=null){
					mSureListener.toSure();
					dismiss();
				}
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mSureListener!=null){
					mSureListener.toCancel();
					dismiss();
				}
			}
		});
	}
	public void setmSureListener(SureListener sureListener) {
		mSureListener = sureListener;
	}
	public interface SureListener{
		void toSure();
		void toCancel();
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
