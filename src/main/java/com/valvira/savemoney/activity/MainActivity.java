/*
 * Hosts the app's five bottom tabs. Each tab's fragment is added to the container once and
 * afterwards only shown or hidden. Tabs 2 to 4 need a login token, and without one LoginActivity
 * opens instead. Each onStart runs a chain until isNewVersion is set: a delayed privacy popup on
 * first use, then runtime permissions, then an update check against the server. That check may
 * show a forced or optional update popup. Otherwise it calls
 * homePageFragemt.isShowRedPackage(true) and stops the chain.
 */
package com.valvira.savemoney.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.zhouwei.library.CustomPopWindow;
import com.valvira.savemoney.R;
import com.valvira.savemoney.activity.account.InvitationCodeActivity;
import com.valvira.savemoney.activity.account.LoginActivity;
import com.valvira.savemoney.base.BaseActivity;
import com.valvira.savemoney.base.BaseFragment;
import com.valvira.savemoney.base.MyApplication;
import com.valvira.savemoney.bean.BaseBean;
import com.valvira.savemoney.bean.account.CurrentUserInfoBean;
import com.valvira.savemoney.bean.mine.UpdateApkBean;
import com.valvira.savemoney.dialog.MyToast;
import com.valvira.savemoney.dialog.SureAndCancelDialog;
import com.valvira.savemoney.fragment.HomePageFragment20;
import com.valvira.savemoney.fragment.MyFragment;
import com.valvira.savemoney.fragment.SaveMoneyCircleFragment;
import com.valvira.savemoney.fragment.SchoolOfBusinessFragment;
import com.valvira.savemoney.fragment.life.LifeCircleFragment;
import com.valvira.savemoney.httpRequest.API;
import com.valvira.savemoney.httpRequest.HttpCallBack;
import com.valvira.savemoney.httpRequest.LocalAPI;
import com.valvira.savemoney.tools.AppManager;
import com.valvira.savemoney.tools.PackageUtils;
import com.valvira.savemoney.tools.sharedpreferences.SharedPreferencesUtil;
import com.valvira.savemoney.view.AlxUrlTextView;
import com.valvira.savemoney.view.LimitView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends BaseActivity {

    /**
     * Static so that code outside this activity can reach the home fragment. It is replaced in
     * each initView, and every use here checks it for null.
     */
    public static HomePageFragment20 homePageFragemt;

    @BindView(R.id.img_bottom00)
    GifImageView img_bottom00;

    @BindView(R.id.tv_bottom_00)
    TextView tv_bottom_00;

    /**
     * Time of the last back press in milliseconds. It starts at 0, so the first press always shows
     * the warning.
     */
    private long lastTime;

    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult does not check it.
     */
    private final int SDK_PERMISSION_REQUEST = 127;

    /**
     * Reused buffer of ungranted permissions, cleared at the start of every getPersimmions call.
     */
    private ArrayList<String> permissions = new ArrayList<>();

    /**
     * -1 means no tab is selected yet, so the first switchBottom has no previous tab to reset.
     */
    private int lastBottomIndex = -1;

    /**
     * The icon arrays and both id arrays are parallel: index i in each refers to bottom tab i, 0
     * to 4.
     */
    private int[] imgBottomSelected = {R.drawable.ic_bottom_01, R.drawable.ic_bottom_11, R.drawable.ic_bottom_21, R.drawable.ic_bottom_31, R.drawable.ic_bottom_41};
    private int[] imgBottomSelectnot = {R.drawable.ic_bottom_00, R.drawable.ic_bottom_10, R.drawable.ic_bottom_20, R.drawable.ic_bottom_30, R.drawable.ic_bottom_40};

    /**
     * The view fields are still unbound when these initializers run, so every slot is overwritten
     * in initView from the id arrays before any tab switch.
     */
    private GifImageView[] bttomArrImgView = {img_bottom00, img_bottom00, img_bottom00, img_bottom00, img_bottom00};
    private TextView[] bottomArrTV = {tv_bottom_00, tv_bottom_00, tv_bottom_00, tv_bottom_00, tv_bottom_00};
    private int[] imgViewBottomArrID = {R.id.img_bottom00, R.id.img_bottom01, R.id.img_bottom02, R.id.img_bottom03, R.id.img_bottom04};
    private int[] tvBottomArrID = {R.id.tv_bottom_00, R.id.tv_bottom_01, R.id.tv_bottom_02, R.id.tv_bottom_03, R.id.tv_bottom_04};

    /**
     * Set in onStop, so the next onStart can tell a return to the foreground from the first start.
     */
    private boolean isOnStop = false;
    /**
     * Set when the user accepts an optional update. The dialog's dismiss listener reads it to skip
     * isShowRedPackage.
     */
    private boolean isDwon = false;

    /**
     * Tab to open, taken from the "initPosition" extra. It must be 0 to 4 because it indexes
     * fragments directly.
     */
    private int initPosition = 0;
    //为 true 时 onStart 不再重新检查隐私、权限与版本
    private boolean isNewVersion = false;
    /**
     * fragments holds the five tab fragments in tab order. loadFragments records which of them
     * have already been added to the container.
     */
    private List<BaseFragment> fragments;
    private List<Fragment> loadFragments = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Defaults to 0, the home tab, when the extra is missing.
        initPosition = getIntent().getIntExtra("initPosition", 0);
        for (int i = 0; i < imgViewBottomArrID.length; i++) {
            bttomArrImgView[i] = (GifImageView) findViewById(imgViewBottomArrID[i]);
            bottomArrTV[i] = (TextView) findViewById(tvBottomArrID[i]);
        }
        // The fragment order must match the bottom tab order, because switchBottom uses the same
        // index for both.
        homePageFragemt = new HomePageFragment20();
        fragments = new ArrayList<>();
        fragments.add(homePageFragemt);
        fragments.add(new SaveMoneyCircleFragment());
        fragments.add(new LifeCircleFragment());
        fragments.add(new SchoolOfBusinessFragment());
        fragments.add(new MyFragment());
        // Adds the start fragment directly. switchBottom then finds it already loaded and only
        // re-shows it. If the start tab is 2 to 4 and there is no token, only this add happens:
        // the tab is not highlighted and LoginActivity opens.
        switchFragment(fragments.get(initPosition));
        switchBottom(initPosition);


        // Cleared again in onDestroy.
        MyApplication.setMainActivity(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Re-selects a tab when the activity is brought back with a new intent, reading the same
     * "initPosition" extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;
        initPosition = getIntent().getIntExtra("initPosition", 0);
        switchBottom(initPosition);
    }

    /**
     * Maps the five bottom containers to tab indexes 0 to 4.
     */
    @OnClick({R.id.bottom_00, R.id.bottom_01, R.id.bottom_02, R.id.bottom_03, R.id.bottom_04})
    public void OnViewClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_00:
                switchBottom(0);
                break;
            case R.id.bottom_01:
                switchBottom(1);
                break;
            case R.id.bottom_02:
                switchBottom(2);
                break;
            case R.id.bottom_03:
                switchBottom(3);
                break;
            case R.id.bottom_04:
                switchBottom(4);
                break;
        }
    }

    /**
     * Example, from tab 0 to tab 3 with a token: tab 3 gets its selected icon and highlight color,
     * tab 0 gets back its plain icon and grey text, fragment 3 is shown, and lastBottomIndex
     * becomes 3.
     */
    private void switchBottom(int index) {
        // Tabs 2, 3 and 4 need a non-empty token. Without one, LoginActivity opens and the current
        // selection stays as it is.
        if (index > 1 && TextUtils.isEmpty(MyApplication.mUser.getToken())) {
            startActivity(LoginActivity.class);
            return;
        }
        // Runs even when the same tab is tapped again. The text color, the fragment and
        // lastBottomIndex change only for a different tab.
        bttomArrImgView[index].setImageResource(imgBottomSelected[index]);
        if (lastBottomIndex != index) {

            bottomArrTV[index].setTextColor(getResources().getColor(R.color.colorfc345f));
            if (lastBottomIndex != -1) {
                bttomArrImgView[lastBottomIndex].setImageResource(imgBottomSelectnot[lastBottomIndex]);
                bottomArrTV[lastBottomIndex].setTextColor(getResources().getColor(R.color.color878787));
            }
            switchFragment(fragments.get(index));
            lastBottomIndex = index;
        }
    }

    /**
     * Kept in a field because the optional-update dialog reads it later, inside its click
     * listener.
     */
    private UpdateApkBean mUpdateApkBean;

    /**
     * Update check and the end of the onStart chain. Every branch that sets isNewVersion to true
     * stops later onStart calls from repeating privacy, permissions and this request. Null data or
     * a failed request leaves isNewVersion unchanged, so the check runs again on the next onStart.
     */
    private void updateVersion() {
        HashMap<String, String> map = new HashMap<>();
        mHttpRequest.toGetRequest_T(API.ACCOUNT_APPUPDATE, this, map, UpdateApkBean.class, new HttpCallBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (baseBean.data != null) {
                    mUpdateApkBean = (UpdateApkBean) baseBean.data;
                    // A non-empty wx_appid from the server replaces API.WX_APP_ID, and
                    // registration is redone with the new value.
                    if (!TextUtils.isEmpty(mUpdateApkBean.getWx_appid())) {
                        API.WX_APP_ID = mUpdateApkBean.getWx_appid();
                        MyApplication.getInstance().regToWx();
                    }
                    // No download URL means there is nothing to install, so the chain ends and
                    // isShowRedPackage(true) is called.
                    if (mUpdateApkBean == null || TextUtils.isEmpty(mUpdateApkBean.getFile_url())) {
                        if (homePageFragemt != null) {
                            isNewVersion = true;
                            homePageFragemt.isShowRedPackage(true);
                        }
                        return;
                    }
                    // An empty version, or a compareVersion result other than -1, falls through to
                    // the same ending as a missing URL.
                    if (!TextUtils.isEmpty(mUpdateApkBean.getVersion())) {
                        if (PackageUtils.compareVersion(MainActivity.this, mUpdateApkBean.getVersion()) == -1) {
                            // is_force "1" keeps isNewVersion false, so each later onStart checks
                            // again and shows the update popup again.
                            if (mUpdateApkBean.getIs_force().equals("1")) {
                                isNewVersion = false;
                                createUpdateAPP(mUpdateApkBean.getFile_url(), mUpdateApkBean.getUpdate_record(), mUpdateApkBean.getVersion());
                            } else {
                                // Optional update: confirming starts the update popup and marks
                                // the check as done. Dismissing the dialog either way also marks
                                // it done.
                                SureAndCancelDialog dialog = new SureAndCancelDialog(MainActivity.this, "检测到最新版本,是否更新?");
                                dialog.setmSureListener(new SureAndCancelDialog.SureListener() {
                                    @Override
                                    public void toSure() {
                                        isDwon = true;
                                        createUpdateAPP(mUpdateApkBean.getFile_url(), mUpdateApkBean.getUpdate_record(), mUpdateApkBean.getVersion());
                                        isNewVersion = true;
                                    }
                                });
                                dialog.show();
                                // Registered after show; if isDwon is still false here, the user
                                // declined and isShowRedPackage(true) is called.
                                dialog.setOnDismissListener(dialog1 -> {
                                    isNewVersion = true;
                                    if (homePageFragemt != null && !isDwon)
                                        homePageFragemt.isShowRedPackage(true);
                                });
                            }
                            return;
                        }
                    }
                    if (homePageFragemt != null) {
                        isNewVersion = true;
                        homePageFragemt.isShowRedPackage(true);
                    }
                }
            }

            // A failed request calls isShowRedPackage(true) but leaves isNewVersion false, so the
            // check is retried on the next onStart.
            @Override
            public void onFailed(BaseBean baseBean) {
                if (homePageFragemt != null)
                    homePageFragemt.isShowRedPackage(true);
            }
        }, false, this);
    }

    /**
     * Builds the update popup from LimitView's content. Tapping outside it does not dismiss it.
     */
    private void createUpdateAPP(String file_url, String update_record, String version) {
        LimitView view = new LimitView(this, file_url, update_record, version);
        View upView = view.getContentView();
        CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(upView).size(-1, -2).enableOutsideTouchableDissmiss(false).enableBackgroundDark(true).create();
        // The popup is shown, and handed to LimitView, only when isOperationalWin returns true.
        // Otherwise nothing appears.
        if (isOperationalWin()) {
            customPopWindow.showAtLocation(upView, Gravity.CENTER, 0, 0);
            view.setWindow(customPopWindow);
        }
    }

    /**
     * Used only for fragments already added. Every loaded fragment is hidden and the target then
     * shown in the same transaction, so the target ends up visible.
     */
    private void reSetFragment(Fragment target) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment f : loadFragments) {
            transaction.hide(f);
        }
        transaction.show(target);
        // Called directly, before the commit, so the target runs its resume logic on every
        // re-show.
        target.onResume();
        transaction.commit();
    }

    /**
     * Adds each fragment to the MainFragment container the first time it is picked and records it
     * in loadFragments. Later picks go through reSetFragment, so no fragment is added twice.
     */
    private void switchFragment(Fragment target) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (loadFragments.contains(target)) {
            reSetFragment(target);
            return;
        }
        for (Fragment f : loadFragments) {
            transaction.hide(f);
        }
        transaction.add(R.id.MainFragment, target).commit();
        loadFragments.add(target);
    }

    /**
     * Two presses less than 3000 ms apart close every activity through AppManager. Example:
     * presses at 0 ms and 2000 ms exit. Presses at 0 ms and 4000 ms show the warning again, since
     * lastTime is updated on every press.
     */
    @Override
    public void onBackPressed() {
        if ((System.currentTimeMillis() - lastTime) < 3000) {
            AppManager.getInstance().killAllActivity();
        } else {
            MyToast.showWarningToast(MainActivity.this, "再按一次退出app");
        }
        lastTime = System.currentTimeMillis();
    }

    /**
     * Collects which of five permissions are not yet granted and returns how many.
     */
    @TargetApi(23)
    private int getPersimmions() {
        permissions.clear();
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // With all five already granted there is no result callback, so push setup is redone
            // and the update check starts here.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                MyApplication.reInitPush(MainActivity.this);
                updateVersion();
            }
            // Below API 23 nothing is requested, and neither push setup nor the update check
            // starts from here.
            return permissions.size();
        }
        return 0;
    }

    /**
     * Any message shows the privacy popup; the message's what value is not checked.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            createPrivacyPopupWindo();
        }
    };

    /**
     * First step of the onStart chain. If no privacy flag is stored, the popup is posted 1000 ms
     * later. Otherwise the permission step runs at once.
     */
    private void isReadPrivacy() {
        if (TextUtils.isEmpty(SharedPreferencesUtil.getisReadPrivacy(this))) {
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            getPersimmions();
        }
    }

    /**
     * Tapping the acknowledge text requests permissions and closes the popup. The two link texts
     * open the user agreement and privacy pages in PublicWebViewActivity1.
     */
    private void createPrivacyPopupWindo() {
        // Returning here stores no flag, so the next onStart schedules the popup again.
        if (!isOperationalWin()) return;
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_privacy_layout, null);
        CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(popupView)
                .size(-1, -2)
                .setBgDarkAlpha(0.7f)
                .enableBackgroundDark(true)
                .create()
                .showAtLocation(popupView, Gravity.CENTER, 0, 0);
        ((AlxUrlTextView) popupView.findViewById(R.id.tv_privacy_content)).setText("欢迎使用好物助手!为了保障客户端的正常运行及能够向您提供更全面的功能服务，我们将可能向系统申请以下权限:SD卡读写数据功能，用于存储数据；定位权限功能，用于获取当前位置；手机拍照功能，用于拍摄照片；申请手机设备信息包括IMEI、MAC等用于数据统计与消息通知等功能；以上权限都是系统公开权限。");
        popupView.findViewById(R.id.tv_isee).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPersimmions();
                customPopWindow.dissmiss();
            }
        });
        popupView.findViewById(R.id.tv_userAgreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(MainActivity.this, PublicWebViewActivity1.class)
                        .putExtra("webUrl", LocalAPI.H5_REGISTRATION)
                        .putExtra("isHeader", "1")
                        .putExtra("webTitle", "好物助手用户协议"));
            }
        });
        popupView.findViewById(R.id.tv_privacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(MainActivity.this, PublicWebViewActivity1.class)
                        .putExtra("webUrl", LocalAPI.H5_PRIVACY)
                        .putExtra("isHeader", "1")
                        .putExtra("webTitle", "好物助手隐私政策"));
            }
        });
        // The flag is stored as soon as the popup is shown, not when it is acknowledged. Later
        // starts skip the popup even if the user never tapped it.
        SharedPreferencesUtil.setisReadPrivacy(this, "1");
    }

    /**
     * Only write-storage access decides the outcome. If it is denied, the update check is skipped
     * and isShowRedPackage(true) is called. If it is granted, updateVersion runs. Push setup is
     * redone in both cases.
     */
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (homePageFragemt != null)
                homePageFragemt.isShowRedPackage(true);
        } else {
            updateVersion();
        }
        MyApplication.reInitPush(MainActivity.this);
    }

    /**
     * Reruns the privacy, permission and update chain on each start until isNewVersion is true.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!isNewVersion) {
            isReadPrivacy();
        }
        // Only when coming back from onStop, not on the first start: tells the home fragment to
        // handle the clipboard with a delay of 1500.
        if (isOnStop) {
            if (homePageFragemt != null)
                homePageFragemt.handlerClipboard(1500);
        }
        isOnStop = false;
    }

    /**
     * On success, an unbound account (is_bind_parent 0) opens InvitationCodeActivity. Otherwise
     * the shared user is marked as bound. A failure does nothing.
     */
    private void getUserInfo() {
        HashMap<String, String> map = new HashMap<>();
        mHttpRequest.toGetRequest_T(API.ACCOUNT_GET_USERINFO, this, map, CurrentUserInfoBean.class, new HttpCallBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (baseBean.data != null) {
                    if (((CurrentUserInfoBean) baseBean.data).getIs_bind_parent() == 0) {
                        startActivity(InvitationCodeActivity.class);
                    } else {
                        MyApplication.mUser.setIs_bind_parent(1);
                    }
                }
            }

            @Override
            public void onFailed(BaseBean baseBean) {

            }
        }, true, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isOnStop = true;
    }

    /**
     * Clears the MyApplication reference that initView set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.setMainActivity(null);
    }

}
