/*
 * Shared base for the app's fragments. onCreateView inflates the subclass layout once and keeps it
 * in viewLayout, then registers with EventBus, creates the HTTP helper and loading dialog, binds
 * views and calls initView and initData. Because the same view object is returned on every
 * onCreateView, onDestroyView detaches it from its old parent and undoes the registration and
 * binding, so the next onCreateView can do them again. The remaining helpers set up RecyclerView
 * lists, paging and the loading dialog.
 */
package com.valvira.savemoney.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valvira.savemoney.R;
import com.valvira.savemoney.dialog.DialogUtils;
import com.valvira.savemoney.httpRequest.HttpRequest;
import com.valvira.savemoney.listener.OnLoaderMoreBackListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
    protected Unbinder unbinder;
    /**
     * Kept across onDestroyView, so a fragment returning from the back stack reuses the same view
     * tree and its state instead of inflating a new one.
     */
    public View viewLayout;
    public DialogUtils loading;
    /**
     * Set on every scroll step to whether dy was positive, meaning the content moved toward the
     * end of the list.
     */
    boolean isSlidingUpward = false;
    public HttpRequest mHttpRequest;
    protected View adapterEmptyView;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // This changes the host activity's whole window, not just this fragment: the keyboard
        // starts hidden, and the window pans rather than resizes when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Inflated at most once per fragment instance. The null root means layout_ attributes on
        // the layout's root element are ignored.
        if (getLayout() != 0 && viewLayout == null) {
            viewLayout = inflater.inflate(getLayout(), null);
        }
        EventBus.getDefault().register(this);
        mHttpRequest = new HttpRequest(getContext());
        loading = new DialogUtils(getActivity());
        unbinder = ButterKnife.bind(this, viewLayout);
        initAdapterEmptyView();
        // These run on every onCreateView, including when viewLayout is reused, so they must cope
        // with a view that is already set up.
        initView(viewLayout, savedInstanceState);
        initData();
        return viewLayout;
    }


    /**
     * 设置Recyclerview默认显示
     */
    protected void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * 设置Recyclerview横向显示
     */
    protected void initRecyclerViewHorizontal(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    protected void initGridRecyclerView(RecyclerView recyclerView, int rows) {
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), rows));
    }

    /**
     * 初始化SwipeRefreshLayout配色方案
     */
    protected void initSwipeRefreshScheme(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4DB6AC"));
    }

    private void initAdapterEmptyView() {
        adapterEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_empty_layout, null);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView; without it, the next onCreateView would
        // register the same subscriber twice, which EventBus rejects.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroyView();
        // The kept view is still attached to the old container, and Android will not add a view
        // that already has a parent, so it is removed here before it is returned again.
        if (null != viewLayout) {
            final ViewGroup parent = (ViewGroup) viewLayout.getParent();
            if (null != parent) {
                parent.removeView(viewLayout);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object o) {

    }

    @Override
    public void onStop() {
        super.onStop();
        loadingDismiss();
        // Requests are cancelled whenever the fragment stops, whereas BaseActivity cancels only in
        // onDestroy.
        mHttpRequest.cancelHttp(getActivity());
    }

    /**
     * Activity不带参数跳转
     */
    protected void startActivity(Class mClass) {
        startActivity(new Intent(getActivity(), mClass));
    }

    /**
     * Activity带参数跳转
     */
    protected void startActivity(Bundle bundle, Class mClass) {
        Intent intent = new Intent(getActivity(), mClass);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 设置加载更多监听
     */
    protected void setLoaderMore(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration itemDecoration, SwipeRefreshLayout swipeRefreshLayout, RecyclerView.Adapter adapter, OnLoaderMoreBackListener onLoaderMoreBackListener) {
        // The paging rule is the same as BaseActivity.setLoaderMore. Because of the cast below,
        // the layout manager passed in must be a LinearLayoutManager or a subclass such as
        // GridLayoutManager. The item animator must also be a SimpleItemAnimator.
        recyclerView.setLayoutManager(layoutManager);
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4DB6AC"));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setHasStableIds(true);//使用StableId
        recyclerView.setAdapter(adapter);
        LinearLayoutManager finalLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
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
                isSlidingUpward = dy > 0;
            }
        });
    }

    /**
     * 设置加载更多监听
     */
    protected void setLoaderMore1(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration itemDecoration, RecyclerView.Adapter adapter, OnLoaderMoreBackListener onLoaderMoreBackListener) {
        // Variant without a SwipeRefreshLayout: reaching the bottom alone triggers the listener,
        // so nothing here suppresses a call while a refresh is running.
        recyclerView.setLayoutManager(layoutManager);
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setHasStableIds(true);//使用StableId
        recyclerView.setAdapter(adapter);
        int[] scloreDY = {0};
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollVertically(1)) {
                        onLoaderMoreBackListener.onLoaderMoreListener();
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
     * 加载框
     */
    protected void loadingShow() {
        // Before attach or after detach getActivity() is null, so nothing is shown then.
        if (loading != null && getActivity() != null && !getActivity().isFinishing()) {
            loading.show();
        }
    }

    /**
     * 取消加载框
     */
    protected void loadingDismiss() {
        if (loading != null && getActivity() != null && !getActivity().isFinishing() && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * Zero by default, which leaves viewLayout null, so onCreateView returns no view.
     */
    protected int getLayout() {
        return 0;
    }

    protected abstract void initData();

    /**
     * Receives viewLayout, possibly reused from an earlier onCreateView, and the saved state
     * passed to onCreateView.
     */
    protected abstract void initView(View view, Bundle savedInstanceState);
}
