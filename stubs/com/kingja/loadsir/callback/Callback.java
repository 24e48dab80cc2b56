// Replacement for LoadSir (not served), written from the app's calls.
package com.kingja.loadsir.callback;

import android.view.View;

/**
 * Replacement for LoadSir's state page (loading, empty, error, ...): a subclass names the layout
 * of its page.
 */
public abstract class Callback {
    protected abstract int onCreateView();

    /** Told when the user asks to load again from a state page. */
    public interface OnReloadListener {
        void onReload(View v);
    }
}
