/*
 * Asks the user to type the image code shown for a phone number before a verification code is
 * requested. onCreate creates the HttpRequest and loads the image, a tap on the image reloads it,
 * and submit sends mobile, type and the typed code. On success the dialog closes and the caller's
 * button is disabled and handed to a countdown. On failure the dialog either shows the error and
 * loads a fresh image, or closes with a toast. dismiss also cancels requests tagged with this
 * dialog.
 */
package com.valvira.savemoney.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvira.savemoney.R;
import com.valvira.savemoney.base.MyApplication;
import com.valvira.savemoney.bean.BaseBean;
import com.valvira.savemoney.httpRequest.API;
import com.valvira.savemoney.httpRequest.HttpCallBack;
import com.valvira.savemoney.httpRequest.HttpRequest;
import com.valvira.savemoney.tools.TimeCountUtlils;

import java.util.HashMap;

/*
Description: 图形验证码
 */
public class GetGraphicCodeDialog extends Dialog {
    private Activity mActivity;
    private String phoneNum;
    private EditText et_graphicNum;
    private ImageView graphicCodeImg,graphicClose;
    /**
     * txt_getVerficationCode belongs to the calling screen; this dialog only disables it and gives
     * it to the countdown.
     */
    private TextView tv_commit,txt_getVerficationCode,tv_graphicTip;
    private String type;
    private HttpRequest mHttpRequest;
    public GetGraphicCodeDialog(Activity mActivity, String phoneNum, TextView txt_getVerficationCode,String type) {
        super(mActivity, R.style.MyDialog);
        this.mActivity = mActivity;
        this.phoneNum = phoneNum;
        this.txt_getVerficationCode = txt_getVerficationCode;
        this.type = type;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // mHttpRequest is created in onCreate, so it is still null if the dialog is dismissed
        // before it was ever shown.
        if (mHttpRequest != null) {
            mHttpRequest.cancelHttp(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_graphic_code_layout);
        //设置dialog固定不动
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        this.setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        et_graphicNum = findViewById(R.id.et_graphicNum);
        graphicCodeImg = findViewById(R.id.graphicCodeImg);
        graphicClose = findViewById(R.id.graphicClose);
        tv_commit = findViewById(R.id.tv_commit);
        tv_graphicTip = findViewById(R.id.tv_graphicTip);
    }
    private void initData() {
        // The v parameter is the current time in ms, so each load has a new URL and Glide's
        // URL-keyed cache cannot return the previous image; two loads a second apart differ only
        // in v.
        mHttpRequest = new HttpRequest(mActivity);
        //显示图形码，时间戳确保每次完全刷新加载
        Glide.with(mActivity)
                .load(API.getImgCode + "?phone=" + phoneNum + "&v="+ System.currentTimeMillis())
                .into(graphicCodeImg);

    }
    private void initEvent() {
        graphicClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        graphicCodeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(mActivity)
                        .load(API.getImgCode + "?phone=" + phoneNum + "&v="+ System.currentTimeMillis())
                        .into(graphicCodeImg);
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is rejected locally with a warning toast, and no request is sent.
                if (TextUtils.isEmpty(et_graphicNum.getText().toString())){
                    MyToast.showWarningToast(MyApplication.getInstance(),"请输入图形码");
                    return;
                }
                getVerficationCode(et_graphicNum.getText().toString(),type);
            }
        });
    }

    private void getVerficationCode(String imageCode,String codeType) {

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile",phoneNum);
        params.put("type",codeType);
        params.put("code_img",imageCode);

        // The request is registered under this dialog so dismiss can cancel it.
        mHttpRequest.toGetRequest_T(API.getVerficationCode, this, params, BaseBean.class, new HttpCallBack() {
            @Override
            public void onSuccess(BaseBean value) {
                // A null body or message is ignored: the dialog stays open and the tip keeps its
                // state.
                if (value == null || value.msg == null) return;
                tv_graphicTip.setVisibility(View.GONE);
                //正确的逻辑
                MyToast.showSuccessToast(MyApplication.getInstance(), value.msg);
                dismiss();
                // The button is disabled before the countdown, created with 60000 and 1000, starts
                // running on it.
                txt_getVerficationCode.setEnabled(false);
                TimeCountUtlils timeCountUtlils = new TimeCountUtlils(60000, 1000, txt_getVerficationCode);
                // 开启定时器
                timeCountUtlils.start();

            }

            @Override
            public void onFailed(BaseBean value) {
                // The tip is made visible for every failure, even in the branches that close the
                // dialog right after.
                tv_graphicTip.setVisibility(View.VISIBLE);

                if (value == null || value.msg == null){
                    MyToast.showErrorToast(MyApplication.getInstance(), "发送失败");
                    dismiss();
                }else {
                    // Only this exact message keeps the dialog open, with the text in the tip and
                    // a new image to retry; any other message closes it with an error toast.
                    if (value.msg.equals("验证码错误")){
                        //图形码错误时提示并刷新图形码
                        tv_graphicTip.setText(value.msg);
                        // This reload is skipped when phoneNum is empty, unlike the first load and
                        // the tap reload.
                        if (!TextUtils.isEmpty(phoneNum)) {

                            Glide.with(mActivity)
                                    .load(API.getImgCode + "?phone=" + phoneNum + "&v="+ System.currentTimeMillis())
                                    .into(graphicCodeImg);
                        }
                    }else {
                        //出现类似其他错误
                        MyToast.showErrorToast(MyApplication.getInstance(), value.msg);
                        dismiss();
                    }
                }
            }
        }, false, mActivity);

    }
}
