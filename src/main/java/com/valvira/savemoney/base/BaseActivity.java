/*
 * Shared base for the app's activities. onCreate sets keyboard and status bar behaviour and
 * inflates the layout a subclass returns from getLayout. It then creates the loading dialog and
 * HTTP helper, registers with EventBus and binds views, and only then calls the subclass hooks
 * initView and initData, in that order. onDestroy releases the same binding, registration and
 * requests. The other protected helpers set up RecyclerView paging, a WebView with a JavaScript
 * bridge, activity launches and the loading dialog, so subclasses only supply a layout and data.
 */
package com.valvira.savemoney.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valvira.savemoney.R;
import com.valvira.savemoney.dialog.DialogUtils;
import com.valvira.savemoney.httpRequest.HttpRequest;
import com.valvira.savemoney.listener.JsCallback;
import com.valvira.savemoney.listener.JsInterface;
import com.valvira.savemoney.listener.OnLoaderMoreBackListener;
import com.valvira.savemoney.tools.AppManager;
import com.valvira.savemoney.tools.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    private String TAG_BASE = "BaseActivity";
    protected Unbinder unbinder;
    public DialogUtils loading;
    public HttpRequest mHttpRequest;
    protected View adapterEmptyView;
    /**
     * Read once in onCreate, so a subclass must set it before super.onCreate runs, for example in
     * a field initializer.
     */
    protected boolean fitSystemWindows = false;
    protected boolean hasFocus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The soft keyboard stays hidden when the window gets focus, even if a text field is
        // focused first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A zero layout id skips setContentView, and ButterKnife.bind further down then finds no
        // inflated views to bind.
        if (getLayout() != 0) {
            setContentView(getLayout());
        }
        StatusBarUtil.setRootViewFitsSystemWindows(this, fitSystemWindows);
        StatusBarUtil.setTranslucentStatus(this);
        // Dark status bar icons are tried first; if the helper reports failure, the bar is
        // coloured 0x55000000 instead, which is black at alpha 0x55 (85 of 255, about a third
        // opaque).
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        loading = new DialogUtils(BaseActivity.this);
        // Registration works even for subclasses with no subscriber of their own, because
        // onMessageEvent below is one; onDestroy undoes it.
        EventBus.getDefault().register(this);
        mHttpRequest = new HttpRequest(this);
        unbinder = ButterKnife.bind(this);
        AppManager.getInstance().addActivity(this);
        // initView runs before initData, so data loading can rely on views, the empty view, the
        // loading dialog and mHttpRequest all existing.
        initAdapterEmptyView();
        initView();
        initData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.hasFocus = hasFocus;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent); //must store the new intent, otherwise getIntent() will return the old one
    }

    /**
     * 设置Recyclerview默认显示
     */
    protected void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(BaseActivity.this));
    }

    /**
     * 设置Recyclerview横向显示
     */
    protected void initRecyclerViewHorizontal(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        mHttpRequest.cancelHttp(this);
    }

    /**
     * Inflated without a parent so it can be handed to an adapter later; because there is no
     * parent, layout_ attributes on the layout's root element are ignored.
     */
    private void initAdapterEmptyView() {
        adapterEmptyView = LayoutInflater.from(this).inflate(R.layout.adapter_empty_layout, null);
    }

    /**
     * Applies every setting and attaches the bridge and clients before loadUrl, which comes last
     * so the first request already uses them. Page scripts reach JsInterface through the global
     * object androidExecuteJs, which forwards to jsCallback.
     */
    protected void initWebView(WebView webView, String url, WebViewClient viewClient, JsCallback jsCallback) {
        WebSettings s = webView.getSettings();
        s.setMixedContentMode(WebSettings.LOAD_NORMAL);
        s.setJavaScriptEnabled(true);
        s.setAllowUniversalAccessFromFileURLs(true);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        s.setLoadWithOverviewMode(true);
        s.setDatabaseEnabled(true);
        s.setDomStorageEnabled(true);
        s.setUseWideViewPort(true);
        s.setGeolocationEnabled(true);
        s.setSupportZoom(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        s.setAllowFileAccess(true);
        s.setAllowFileAccessFromFileURLs(true);
        s.setLoadsImagesAutomatically(true);
        String appCachePath = getCacheDir().getAbsolutePath();
        s.setAllowFileAccess(true);
        s.setAllowContentAccess(true);
        s.setAllowUniversalAccessFromFileURLs(false);
        //js交互
        webView.addJavascriptInterface(new JsInterface(this, jsCallback), "androidExecuteJs");
        //Web视图
        webView.setWebViewClient(viewClient);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Each geolocation request shows a dialog that cannot be cancelled; the answer goes to
        // callback with retain set to false, so WebView does not remember it and the same origin
        // is asked again next time.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                new AlertDialog.Builder(BaseActivity.this)
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setPositiveButton(android.R.string.ok, (d, w) -> callback.invoke(origin, true, false))
                        .setNegativeButton(android.R.string.cancel, (d, w) -> callback.invoke(origin, false, false))
                        .setCancelable(false)
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        // Downloads are not handled inside the WebView: only the first argument, the download URL,
        // is used and it is handed to downloadByBrowser.
        webView.setDownloadListener((s1, s2, s3, s4, l) -> {
            downloadByBrowser(s1);
        });
        // On API 21 and later this replaces the mixed-content mode set at the top of the method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.loadUrl(url);
    }


    /**
     * 跳转到浏览器下载
     */
    private void downloadByBrowser(String url) {
        // Android resolves an app able to view the link; if none exists, startActivity throws
        // ActivityNotFoundException, and this method does not catch it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Activity不带参数跳转
     */
    protected void startActivity(Class mClass) {
        startActivity(new Intent(BaseActivity.this, mClass));
    }

    /**
     * Activity带参数跳转
     */
    protected void startActivity(Bundle bundle, Class mClass) {
        Intent intent = new Intent(BaseActivity.this, mClass);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 初始化SwipeRefreshLayout配色方案
     */
    protected void initSwipeRefreshScheme(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4DB6AC"));
    }
    /**
     * 有焦点控件时，点击空白处隐藏软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumed reach this method. When some view holds focus, the
        // keyboard is hidden and that result is returned without calling super.
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置加载更多监听
     */
    protected void setLoaderMore(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration itemDecoration, SwipeRefreshLayout swipeRefreshLayout, RecyclerView.Adapter adapter, OnLoaderMoreBackListener onLoaderMoreBackListener) {
        // The item animator must be a SimpleItemAnimator, as the default one is, because change
        // animations are turned off through a cast. onLoaderMoreListener fires each time scrolling
        // settles while the list cannot scroll further down and no refresh is running. For
        // example, a fling that stops on the last item calls it once, and a second drag that
        // settles at the end calls it again, so the listener has to handle repeated calls itself.
        recyclerView.setLayoutManager(layoutManager);
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4DB6AC"));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // This must come before setAdapter, because RecyclerView throws if stable ids change while
        // the adapter has observers. The adapter must then return a unique getItemId for each
        // item.
        adapter.setHasStableIds(true);//使用StableId
        recyclerView.setAdapter(adapter);
        int[] scloreDY = {0};
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollVertically(1)) {
                        if (!swipeRefreshLayout.isRefreshing()) {
                            onLoaderMoreBackListener.onLoaderMoreListener();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scloreDY[0] = dy;
            }
        });
    }

    /**
     * Catch-all subscriber that receives every posted event on the main thread. It lets
     * EventBus.register succeed for every subclass, and subclasses override it to react to events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object o) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // A loading dialog never stays up while the activity is hidden.
        loadingDismiss();
    }

    /**
     * 加载框
     */
    protected void loadingShow() {
        if (loading != null && !isFinishing()) {
            loading.show();
        }
    }

    /**
     * 取消加载框
     */
    protected void loadingDismiss() {
        if (loading != null && !isFinishing() && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * True only while the window has focus and the activity is not finishing; for example, it
     * turns false after onWindowFocusChanged(false) even though the activity is still alive.
     */
    public boolean isOperationalWin(){
        return hasFocus&&!isFinishing();
    }

    /**
     * Zero by default, so onCreate does not set a content view; subclasses return their layout id.
     */
    protected int getLayout() {
        return 0;
    }

    protected abstract void initData();

    protected abstract void initView();
}
