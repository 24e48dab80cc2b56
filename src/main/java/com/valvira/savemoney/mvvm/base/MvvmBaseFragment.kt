/*
 * Gives fragments a shared setup: the instance is retained, and the layout is inflated through
 * data binding. Once the view exists, the view model is fetched, made a lifecycle observer and
 * bound, and its two LiveData are observed for the life of the view. After that, initViews,
 * initObserver and initData run in order. LoadSir can wrap a view with its default callbacks or a
 * given set, and a retry calls onRetryBtnClick.
 */
package com.valvira.savemoney.mvvm.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.valvira.savemoney.mvvm.utils.Logger
import com.qq.e.ads.nativ.NativeExpressADView

/**
 *mvvm Fragment基类
 */
abstract class MvvmBaseFragment<V : ViewDataBinding, VM : MvvmBaseViewModel> : Fragment(),
    Observer<Any?> {
    /**
     * Stays null until setLoadSir or setLoadSirWithCallback is called.
     */
    var mLoadService: LoadService<*>? = null
    protected lateinit var viewDataBinding: V
    private lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initParameters()
        // Keeps this fragment instance across configuration changes, so the view may be created
        // several times for one instance.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container, because the fragment manager adds the returned root
        // itself.
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return viewDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called on every view creation, so a retained fragment asks for the view model and adds
        // it as a lifecycle observer again each time.
        viewModel = getViewModel()
        if (this::viewModel.isInitialized) {
            lifecycle.addObserver(viewModel)
            if (getBindingVariable() > 0) {
                viewDataBinding.setVariable(getBindingVariable(), viewModel)
                //支持LiveData绑定xml，数据改变，UI自动会更新
                viewDataBinding.executePendingBindings()
            }
            // viewLifecycleOwner removes these observers when the view is destroyed, so a
            // recreated view does not stack duplicate observers.
            viewModel.viewStatusLiveData.observe(viewLifecycleOwner, this)
            viewModel.callType.observe(viewLifecycleOwner,this)
        }
        initViews() //初始化控件

        initObserver() //初始化监听事件

        initData() //初始化数据
    }


    /**
     * 需要使用loadsir时可以替换内容试图的View
     */
    fun setLoadSir(view: View?) {
        mLoadService = LoadSir.getDefault().register(view) { onRetryBtnClick() }
    }
    /**
     * 需要使用loadsir时可以替换内容试图的View
     */
    fun setLoadSirWithCallback(view: View?,vararg callbacks : Callback?) {
        // Starts from an empty builder instead of the default LoadSir, so only the passed
        // callbacks exist; each must be non-null, or the !! below throws.
        val build = LoadSir.Builder()
        callbacks.forEach {
            build.addCallback(it!!)
        }
        mLoadService = build.build().register(view) { onRetryBtnClick() }
    }

    /**
     * 点击重试请求
     */
    protected fun onRetryBtnClick() {}
    /**
     * 初始化传递的参数
     */
    protected fun initParameters() {}

    /**
     * 初始化界面控件
     */
    protected fun initViews() {}

    /**
     * 初始化数据监听事件进行处理
     */
    protected fun initObserver() {}
    override fun onResume() {
        super.onResume()
        // Logs the concrete class name at error level on every resume.
        Logger.e("======onResume====" + javaClass.simpleName)
    }

    /**
     * 初始化界面数据
     */
    protected open fun initData() {}

    override fun onDestroy() {
        // The safe call does nothing while no ad view is held.
        nativeExpressADView?.destroy()
        super.onDestroy()
    }

    /**
     * 获取绑定的viewModel
     *
     * @return VM
     */
    abstract fun getViewModel(): VM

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
     * 界面模块的唯一标志，防止懒加载的回调对象不一样
     * @return
     */
    protected abstract val fragmentTag: String

    // 广点通广告
    private var nativeExpressADView: NativeExpressADView? = null
}
