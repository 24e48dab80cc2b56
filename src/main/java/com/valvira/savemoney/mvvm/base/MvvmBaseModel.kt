/*
 * Keeps the RxJava subscriptions a model starts, so all of them can be disposed together.
 * MvvmObserver adds each one in onSubscribe, and MvvmBaseViewModel.onCleared calls cancel.
 */
package com.valvira.savemoney.mvvm.base

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 所有model基类
 */
open class MvvmBaseModel {
    private var compositeDisposable: CompositeDisposable? = null

    /**
     * 取消任务
     */
    fun cancel() {
        if (null != compositeDisposable) {
            // A disposed CompositeDisposable disposes anything added later at once.
            if (!compositeDisposable!!.isDisposed) {
                compositeDisposable!!.dispose()
            }
        }
    }

    /**
     * 添加请求任务
     * 添加任务进来,如果界面销毁可以方便取消操作
     *
     */
    fun addDisposable(d: Disposable?) {
        if (d == null) return
        // Created lazily, so cancel before any add does nothing.
        if (null == compositeDisposable) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable!!.add(d)
    }
}
