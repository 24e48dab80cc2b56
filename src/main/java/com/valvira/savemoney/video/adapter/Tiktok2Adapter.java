/*
 * Supplies ViewPager pages for a list of GoodsList20Bean items, reusing page views through a
 * simple pool. instantiateItem takes a pooled view or inflates a new one, binds the item through
 * the shared TirllController and records the view in mViewPager by position. destroyItem detaches
 * the view, cancels its preload and returns the view to the pool. getItemPosition uses mViewPager
 * to decide which pages survive notifyDataSetChanged.
 */
package com.valvira.savemoney.video.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.valvira.savemoney.R;
import com.valvira.savemoney.bean.goods.GoodsList20Bean;
import com.valvira.savemoney.video.controller.TirllController;
import com.valvira.savemoney.video.utils.cache.PreloadManager;
import com.valvira.savemoney.video.view.TikTokView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抖音视图适配器
 */

public class Tiktok2Adapter extends PagerAdapter {

    private Activity mActivity;
    private List<GoodsList20Bean> mVideoBeans;
    /**
     * This is the starting page index from the constructor; instantiateItem loads video data only
     * for the page at this position.
     */
    private int lastPos = 0;
    public TirllController tirllController;
    /**
     * Keys are positions as strings, for example "3". instantiateItem overwrites an entry when its
     * position is built again, and destroyItem leaves entries in place.
     */
    public Map<String, View> mViewPager = new HashMap<>();  // 按位置存储VIEW的缓存

    public Tiktok2Adapter(Activity activity, List<GoodsList20Bean> videos, int pos) {
        mActivity = activity;
        mVideoBeans = videos;
        tirllController = new TirllController(activity);
        lastPos = pos;
    }

    /**
     * Holds detached page views from destroyItem, which instantiateItem takes back from index 0.
     */
    public List<View> mViewPool = new ArrayList<>();

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        View itemView = null;
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        ViewHolder holder;
        if (itemView == null) {// 创建itemView
            itemView = LayoutInflater.from(context).inflate(R.layout.video_item_layout, container, false);
            holder = new ViewHolder(itemView);
        } else {
            // A pooled view already carries the ViewHolder that was set as its tag when it was
            // first inflated.
            holder = (ViewHolder) itemView.getTag();
        }
        GoodsList20Bean item = mVideoBeans.get(position);
        tirllController.bindView(itemView, item, position); //为View绑定数据
        // Video data is fetched only when the pool is empty after taking a view, as during the
        // first layout, and the page is the starting one. For example, when opened at position 2,
        // page 2 loads its video while pages 1 and 3 are only bound.
        if (mViewPool.size() == 0) {
            if (lastPos == position) {
                tirllController.getVideoData(itemView, item);
            }
        }
        holder.mPosition = position;
        container.addView(itemView);

        mViewPager.put(position + "", itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        // Cancels preloading of the video for the page leaving the window before its view goes
        // back to the pool. After a refresh has emptied the list its goods are gone already.
        if (position < mVideoBeans.size()) {
            PreloadManager.getInstance(container.getContext()).removePreloadTask(mVideoBeans.get(position).getVideo());
        }
        mViewPool.add(view);
    }

    /**
     * A page whose view is no longer in mViewPager (TrillActivity clears it on a refresh) is made
     * again, so notifyDataSetChanged binds the new goods to it; the other pages stay.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return mViewPager.containsValue(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are their own views, so the object that instantiateItem returns is compared by
        // identity.
        return view == object;
    }

    public static class ViewHolder {
        public TikTokView mTikTokView;
        public ImageView mThumb;
        public FrameLayout mPlayerContainer;
        public int mPosition;

        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.tiktok_controlview);
            // The thumbnail is looked up inside the control view rather than the whole item.
            mThumb = mTikTokView.findViewById(R.id.thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            // The tag lets instantiateItem recover this holder when the view is reused from the
            // pool.
            itemView.setTag(this);
        }
    }
}
