/*
 * Shared helpers for screen controllers: starting activities, wiring a RecyclerView to a
 * SwipeRefreshLayout with a load-more trigger, fading a top bar as a list scrolls, and showing or
 * hiding a loading dialog. Nothing in this class assigns the protected fields, so
 * startActivity(Class), loadingShow and loadingDismiss return without effect until mActivity and
 * loading are set. The list setup methods follow the same order: layout manager, optional
 * decoration, refresh colors, no change animations, stable ids, adapter, then a scroll listener
 * that asks for more data when the list stops at its bottom.
 */
package com.valvira.savemoney.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvira.savemoney.dialog.DialogUtils;
import com.valvira.savemoney.httpRequest.HttpRequest;
import com.valvira.savemoney.listener.OnLoaderMoreBackListener;
import com.valvira.savemoney.listener.OnScrollListener;

/*
Description: 继承此类
 */
public class BaseControl {
    /**
     * Host activity used for navigation and to check whether the screen is finishing before the
     * loading dialog is touched.
     */
    protected Activity mActivity;
    protected DialogUtils loading;
    protected HttpRequest mHttpRequest;
    protected FragmentActivity fragmentActivity;
    protected View viewLayout;
    /**
     * Written by the setLoaderMore scroll listener: true when the last vertical delta was
     * positive, so the content moved toward its end; false for zero or negative deltas.
     */
    boolean isSlidingUpward = false;

    /**
     * 刷新图标配色
     **/
    protected void initSwipeRefreshScheme(SwipeRefreshLayout swipeRefresh) {
        swipeRefresh.setColorSchemeColors(Color.parseColor("#4DB6AC"));
    }

    /**
     * 不带参数的Activity跳转
     *
     * @param mContext 上下文
     * @param tClass   跳转的目标类
     */
    protected void startActivity(Context mContext, Class tClass) {
        // Unlike the overload below, this one has no null check and uses the caller's context
        // directly.
        Intent mIntent = new Intent(mContext, tClass);
        mContext.startActivity(mIntent);
    }

    /**
     * 不带参数的Activity跳转
     *
     * @param tClass 跳转的目标类
     */
    protected void startActivity(Class tClass) {
        if (mActivity == null)
            return;

        Intent mIntent = new Intent(mActivity, tClass);
        mActivity.startActivity(mIntent);
    }


    /**
     * 上拉刷新设置
     *
     * @param recyclerView      列表
     * @param manager           管理器
     * @param adapter           Adapter
     * @param rvOnScrolled      滚动监听
     * @param swipeRefreshLayout SwipeLayout控件
     */
    protected void setLoaderMore(RecyclerView recyclerView, RecyclerView.LayoutManager manager, RecyclerView.ItemDecoration itemDecoration, SwipeRefreshLayout swipeRefreshLayout, RecyclerView.Adapter adapter, OnLoaderMoreBackListener onLoaderMoreBack, OnScrollListener rvOnScrolled) {
        recyclerView.setLayoutManager(manager);
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }

        //设置刷新控件颜色
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4DB6AC"));
        // 解决调用 notifyItemChanged 闪烁问题,取消动画
        SimpleItemAnimator sItemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // sItemAnimator comes from a cast that only works while the list keeps a
        // SimpleItemAnimator; another animator type throws ClassCastException and a null one
        // NullPointerException here.
        sItemAnimator.setSupportsChangeAnimations(false);
        // Stable ids are set before setAdapter because RecyclerView rejects changing this flag
        // once the adapter has registered observers.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        // More data is requested only when scrolling comes to rest, the list cannot scroll further
        // down, and no pull-to-refresh is running, so this listener never starts a page load
        // during a refresh.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            //滚动状态
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 是否滚动到底部 (滚动到底部,向上滑动的时候为true)
                    if (!recyclerView.canScrollVertically(1)) {
                        if (!swipeRefreshLayout.isRefreshing()) {
                            // onLoaderMoreBack has no null check, so callers must pass one; each
                            // further stop at the bottom calls it again.
                            onLoaderMoreBack.onLoaderMoreListener();
                        }
                    }
                }
            }

            @Override
            //滚动值
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 是否向上滑动
                isSlidingUpward = dy > 0;

                // The optional listener receives every delta after isSlidingUpward has been
                // updated.
                if (rvOnScrolled != null) {
                    rvOnScrolled.onScrolled(recyclerView, dx, dy);
                }

            }
        });

    }
    protected void setLoaderMore(RecyclerView recyclerView, RecyclerView.LayoutManager manager, RecyclerView.ItemDecoration itemDecoration, SwipeRefreshLayout swipeRefreshLayout, RecyclerView.Adapter adapter, OnLoaderMoreBackListener onLoaderMoreBack) {
        //设置上拉刷新控件和刷新控件
        setLoaderMore(recyclerView, manager, itemDecoration, swipeRefreshLayout, adapter, onLoaderMoreBack, null);
    }



    /**
     * 上拉刷新设置
     *
     * @param mRecyclerView      列表
     * @param manager           管理器
     * @param adapter           Adapter
     */
    protected void setLoaderMore0(RecyclerView mRecyclerView, RecyclerView.LayoutManager manager, RecyclerView.ItemDecoration itemDecoration, SwipeRefreshLayout swipeRefreshLayout, RecyclerView.Adapter adapter,View viewtop, OnLoaderMoreBackListener onLoaderMoreBack) {
        // Running total of vertical scroll, kept in a one-element array so the listener can change
        // it; it starts at 0 on each call, so the list is assumed to start at the top.
        final int[] scrollY = {0};
        // viewtop must have a background drawable, or this line throws.
        viewtop.getBackground().setAlpha(0);
        mRecyclerView.setLayoutManager(manager);
        if (itemDecoration != null) {
            mRecyclerView.addItemDecoration(itemDecoration);
        }

        //设置刷新控件颜色
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4DB6AC"));
        // 解决调用 notifyItemChanged 闪烁问题,取消动画
        SimpleItemAnimator sItemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        sItemAnimator.setSupportsChangeAnimations(false);
        adapter.setHasStableIds(true);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            //滚动状态
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 是否滚动到底部 (滚动到底部,向上滑动的时候为true)
                    if (!recyclerView.canScrollVertically(1)) {
                        if (!swipeRefreshLayout.isRefreshing()) {
                            onLoaderMoreBack.onLoaderMoreListener();
                        }
                    }
                }
            }
            @Override
            //滚动值
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY[0] = scrollY[0] + dy;//dy是竖直方向变化的距离

                // Total offset maps to alpha: up to 40 stays 0, 250 or more is 255, and between
                // them alpha is round((y-40)/250*255); for y=145 that is round(105/250*255) =
                // round(107.1) = 107.
                if (scrollY[0] <= 40) {
                    viewtop.getBackground().setAlpha(0);
                } //250是顶部栏透明度变化对应的最大高度，此时顶部栏颜色刚好完全显示
                else if (scrollY[0] <250 ) {
                    int alpha = Math.round((scrollY[0]-40)/250f*255f);
                    viewtop.getBackground().setAlpha(alpha);
                } else if (scrollY[0] >= 250) {
                    viewtop.getBackground().setAlpha(255);
                }


            }
        });
    }



    /**
     * 显示Loading布局
     */
    protected void loadingShow() {
        // A missing or finishing activity is skipped so no dialog is shown on a window that is
        // going away; a null loading also shows nothing.
        if (mActivity == null || mActivity.isFinishing())
            return;

        if (loading != null) {
            loading.show();
        }
    }

    /**
     * 隐藏Loading布局
     */
    protected void loadingDismiss() {
        if (mActivity == null || mActivity.isFinishing())
            return;

        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
}
