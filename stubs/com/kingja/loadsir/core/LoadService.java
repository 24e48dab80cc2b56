// Replacement for LoadSir (not served), written from the app's calls.
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for LoadSir's service: puts a frame in the target view's place in its parent, with
 * the target inside it. The app never shows a state page, so it keeps only the callbacks and the
 * reload listener it was given.
 */
public class LoadService<T> {
    private final FrameLayout mLoadLayout;
    private final List<Callback> mCallbacks;
    private final Callback.OnReloadListener mOnReloadListener;

    LoadService(Object target, List<Callback> callbacks, Callback.OnReloadListener onReloadListener) {
        // Only a View target works here, while LoadSir also accepts an Activity and wraps its
        // content.
        View content = (View) target;
        mCallbacks = new ArrayList<>(callbacks);
        mOnReloadListener = onReloadListener;
        mLoadLayout = new FrameLayout(content.getContext());
        ViewGroup parent = (ViewGroup) content.getParent();
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(content);
            parent.removeViewAt(index);
            parent.addView(mLoadLayout, index, lp);
        } else if (lp != null) {
            mLoadLayout.setLayoutParams(lp);
        }
        // No showCallback or showSuccess follows, so the target is never swapped for a callback's
        // layout as LoadSir's service does.
        mLoadLayout.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
