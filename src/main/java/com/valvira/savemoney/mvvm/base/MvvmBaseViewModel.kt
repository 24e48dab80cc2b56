/*
 * Holds the two LiveData that the base activity and fragment observe, plus a map of models. When
 * the view model is cleared, every model in the map cancels its pending subscriptions.
 */
package com.valvira.savemoney.mvvm.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 所有viewModel基类,单个Fragment/activity,不可作为多个界面之间公用一个ViewModel
 */
abstract class MvvmBaseViewModel : ViewModel(), LifecycleObserver {
    var callType: MutableLiveData<Int> = MutableLiveData()
    /**
     * Starts empty; subclasses fill it, and onCleared cancels each entry.
     */
    var mModels: HashMap<String, MvvmBaseModel>? = HashMap()
    var viewStatusLiveData: MutableLiveData<ViewStatus> = MutableLiveData()
    /**
     * 获取所欲M层
     *
     * @return
     */
    abstract fun getiModelMap(): HashMap<String, MvvmBaseModel>

    /**
     * 加载M层
     *
     * @return
     */
    abstract fun loadModelMap(vararg instance: MvvmBaseModel): HashMap<String, MvvmBaseModel>
    override fun onCleared() {
        if (mModels != null) {
            for (key in mModels!!.keys) {
                // Each value must be non-null, or !! throws during clearing.
                mModels!![key]!!.cancel()
            }
        }
    }
}
