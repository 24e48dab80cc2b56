package com.valvira.savemoney.mvvm.base

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

abstract class MvvmObserver<T>(var baseModel: MvvmBaseModel?) :
    Observer<T> {


    /**
     * The subscription is tracked by baseModel so its cancel() disposes it. A null model means it
     * is not tracked.
     */
    override fun onSubscribe(d: Disposable) {
        baseModel?.addDisposable(d)
    }

    /**
     * Each item goes to onSuccess; onError passes the error to onFailure and onComplete does nothing here.
     */
    override fun onNext(t: T) {
        onSuccess(t!!)
    }

    override fun onError(e: Throwable) {
        onFailure(e)
    }
    override fun onComplete() {}


    abstract fun onSuccess(t: T & Any)
    abstract fun onFailure(e: Throwable)
}
