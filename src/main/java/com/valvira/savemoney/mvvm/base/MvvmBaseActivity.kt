/*
 * Gives every screen the same setup: the status bar colour is set, the activity registers with
 * ExitApp, and the subclass's view model is bound to the layout through data binding. Then the
 * view model becomes a lifecycle observer, and the activity itself observes viewStatusLiveData and
 * callType. After that, initObserver, initData and initEvent run in that order. EventBusUtils
 * registration in onStart is paired with unregistration in onDestroy, where the activity also
 * leaves the ExitApp list.
 */
package com.valvira.savemoney.mvvm.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.valvira.savemoney.R
import com.valvira.savemoney.mvvm.eventbus.EventBusUtils
import com.valvira.savemoney.mvvm.exit.ExitApp
import com.valvira.savemoney.mvvm.manager.DoubleClickManager
import com.valvira.savemoney.mvvm.ui.view.TitleBar
import com.valvira.savemoney.mvvm.utils.StatusBarUtil

/**
 * mvvm模式Activity基类
 */
abstract class MvvmBaseActivity<V : ViewDataBinding, VM : MvvmBaseViewModel> :
    AppCompatActivity(), Observer<Any?> {
    /**
     * Stays null until setLoadSir is called.
     */
    var mLoadService: LoadService<*>? = null
    protected lateinit var viewDataBinding: V
    private lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusColor(this, true, false, R.color.colorWhite)
        // Removed again from activityList in onDestroy.
        ExitApp.getInstance().addActivity(this)

        //私有的初始化Databinding和ViewModel方法
        initViewModel()
        // Runs after initViewModel, so the binding receives the same view model instance rather
        // than a second one from getViewModel.
        performDataBinding()

        if (this::viewModel.isInitialized) {
            lifecycle.addObserver(viewModel)
            // The activity is the Observer for both LiveData, so a subclass's onChanged receives
            // ViewStatus values and Int callType values and must tell them apart by type.
            viewModel.viewStatusLiveData.observe(this, this)
            viewModel.callType.observe(this, this)
        }
        initObserver() //初始化加载数据监听

        // Runs after the observers are attached, so values posted while loading data reach them.
        initData() //初始化数据

        initEvent() //初始化事件响应
    }

    private fun initViewModel() {
        viewModel = getViewModel()
    }

    private fun performDataBinding() {
        viewDataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        viewModel = if (!this::viewModel.isInitialized) getViewModel() else viewModel
        // Ids of zero or less mean no binding variable; for example, 0 leaves the layout unbound
        // to the view model.
        if (getBindingVariable() > 0) {
            viewDataBinding.setVariable(getBindingVariable(), viewModel)
        }
        //支持LiveData绑定xml，数据改变，UI自动会更新
        viewDataBinding.executePendingBindings()
    }

    /**
     * 需要使用loadsir时可以替换内容试图的View
     */
    fun setLoadSir(view: View?) {
        // Wraps the given view using LoadSir's default callbacks; a retry tap calls
        // onRetryBtnClick, which does nothing unless overridden.
        mLoadService = LoadSir.getDefault().register(view) { onRetryBtnClick() }
    }

    protected open fun onRetryBtnClick() {}
    /**
     * 获取绑定的viewModel
     *
     * @return VM
     */
    protected abstract fun getViewModel(): VM

    /**
     * 获取绑定的 BR 的ID
     *
     * @return BR 的ID
     */
    abstract fun getBindingVariable(): Int

    /**
     * 获取界面布局文件ID
     *
     * @return layoutId
     */
    abstract fun getLayoutId(): Int


    /**
     * 初始化界面数据
     */
    abstract fun initData()

    /**
     * 初始化界面事件响应
     */
    abstract fun initEvent()

    /**
     * 初始化副本数据监听事件进行处理
     */
    protected fun initObserver() {}
    override fun onStart() {
        super.onStart()
        // Unregistered only in onDestroy.
        EventBusUtils.register(this)
    }

    /**
     * 销毁
     */
    override fun onDestroy() {
        EventBusUtils.unregister(this);
        DoubleClickManager.getInstance().clearView()
        ExitApp.getInstance().activityList.remove(this)
        super.onDestroy()
    }

    /**
     * 点击返回
     */
    fun onBack(v: View?) {
        // The View parameter fits use as an android:onClick handler in layout XML.
        finish()
    }

    /**
     * 设置标题点击事件
     * @param titleBar
     */
    fun setBackListener(titleBar: TitleBar) {
        titleBar.setOnBackClickListener(object : TitleBar.OnBackClickListener {
            override fun onBackClick() {
                finish()
            }
        })
    }
}
