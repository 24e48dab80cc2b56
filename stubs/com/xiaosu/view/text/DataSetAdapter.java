// Replacement for VerticalRollingTextView (not served), written from the app's calls.
package com.xiaosu.view.text;

import java.util.List;

/** Replacement for the rolling text's adapter: the items, and the text shown for each. */
public abstract class DataSetAdapter<T> {
    private final List<? extends T> mData;

    public DataSetAdapter(List<? extends T> data) {
        mData = data;
    }

    protected abstract CharSequence text(T obj);

    final int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    final CharSequence getText(int index) {
        return text(mData.get(index));
    }
}
