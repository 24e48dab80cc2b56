// Replacement for LoadSir (not served), written from the app's calls.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for LoadSir: holds the state pages (callbacks) and registers views with them.
 */
public class LoadSir {
    private static volatile LoadSir loadSir;
    private final List<Callback> mCallbacks;

    private LoadSir(Builder builder) {
        mCallbacks = builder.mCallbacks;
    }

    /** The app-wide LoadSir; it has no state pages until built with some. */
    public static LoadSir getDefault() {
        if (loadSir == null) {
            synchronized (LoadSir.class) {
                if (loadSir == null) {
                    loadSir = new Builder().build();
                }
            }
        }
        return loadSir;
    }

    /** Wraps target (a View) so its place in the layout can show this LoadSir's state pages. */
    public LoadService<?> register(Object target, Callback.OnReloadListener onReloadListener) {
        return new LoadService<Object>(target, mCallbacks, onReloadListener);
    }

    public static class Builder {
        private final List<Callback> mCallbacks = new ArrayList<>();

        public Builder addCallback(Callback callback) {
            mCallbacks.add(callback);
            return this;
        }

        /**
         * Returns a new LoadSir only; getDefault keeps its empty one, whereas LoadSir's commit
         * installs the built one as the default.
         */
        public LoadSir build() {
            return new LoadSir(this);
        }
    }
}
