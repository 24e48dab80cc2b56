/*
 * Reports finished tasks to the server and, on success, updates the shared task counters in
 * ConstantTools. Each submitTask overload writes into one param map, posts it to API.TASK_FINISH,
 * and its success callback calls updateNumber with the same type. The overloads taking gid and
 * source also append a TaskGoodsBean to ConstantTools.taskBean.goods. The listener overloads call
 * onFinish(0, "") last. Failure callbacks are empty, so counters and the goods list change only
 * after a successful response.
 */
package com.valvira.savemoney.control.task

import android.app.Activity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.other.PublicBean
import com.valvira.savemoney.bean.task.TaskGoodsBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.listener.OnExecuteListener
import com.valvira.savemoney.tools.ConstantTools

class PerformTaskControl(activity: Activity) {

    private val mActivity: Activity
    private val mHttpRequest: HttpRequest
    /**
     * Created once and shared by all overloads; no call clears it, so each request carries every
     * key set by earlier calls, including gid and source.
     */
    private val param: HashMap<String, String>
    /**
     * A type index picks the name sent to the server; an index outside 0..5 throws when submitTask
     * reads it.
     */
    private val taskType = arrayOf("share", "collect", "browse", "use_time", "n_share", "svideo")

    init {
        mActivity = activity
        mHttpRequest = HttpRequest(activity)
        param = HashMap()
    }

    //type : index into taskType (0 share, 1 collect, 2 browse, 3 use_time, 4 n_share, 5 svideo)
    fun submitTask(type : Int){
        param["type"] = taskType[type]
        mHttpRequest.toPostRequest(API.TASK_FINISH,this,param,PublicBean::class.java,object :HttpCallBack{
            override fun onSuccess(bean: BaseBean<*>) {
                // The counter changes only on success; updateNumber decides which types touch a
                // counter.
                updateNumber(type)
            }

            override fun onFailed(bean: BaseBean<*>?) {

            }
        },true,mActivity)
    }
    fun submitTask(type : Int,onExecuteListener: OnExecuteListener){
        param["type"] = taskType[type]
        mHttpRequest.toPostRequest(API.TASK_FINISH,this,param,PublicBean::class.java,object :HttpCallBack{
            override fun onSuccess(bean: BaseBean<*>) {
                updateNumber(type)
                // Runs after updateNumber, so the listener sees the counter already lowered.
                onExecuteListener.onFinish(0,"")
            }

            override fun onFailed(bean: BaseBean<*>?) {

            }
        },true,mActivity)
    }
    fun submitTask(type : Int,gid : String,source: Int){
        param["type"] = taskType[type]
        param["gid"] = gid
        param["source"] = source.toString()
        mHttpRequest.toPostRequest(API.TASK_FINISH,this,param,PublicBean::class.java,object :HttpCallBack{
            override fun onSuccess(bean: BaseBean<*>) {
                // The record is added only when the goods list already exists; when it is null,
                // nothing is stored for this gid.
                if (ConstantTools.taskBean.goods != null){
                    val taskGoodsBean = TaskGoodsBean()
                    taskGoodsBean.gid = gid
                    taskGoodsBean.source = source
                    ConstantTools.taskBean.goods?.add(taskGoodsBean)
                }
                updateNumber(type)
            }

            override fun onFailed(bean: BaseBean<*>?) {

            }
        },true,mActivity)
    }
    fun submitTask(type : Int,gid : String,source: Int,onExecuteListener: OnExecuteListener){
        param["type"] = taskType[type]
        param["gid"] = gid
        param["source"] = source.toString()
        mHttpRequest.toPostRequest(API.TASK_FINISH,this,param,PublicBean::class.java,object :HttpCallBack{
            override fun onSuccess(bean: BaseBean<*>) {
                if (ConstantTools.taskBean.goods != null){
                    val taskGoodsBean = TaskGoodsBean()
                    taskGoodsBean.gid = gid
                    taskGoodsBean.source = source
                    ConstantTools.taskBean.goods?.add(taskGoodsBean)
                }
                // Same order as the other overloads: record the goods first, then lower the
                // counter, then notify.
                updateNumber(type)
                onExecuteListener.onFinish(0,"")
            }

            override fun onFailed(bean: BaseBean<*>?) {

            }
        },true,mActivity)
    }

    /**
     * Lowers one ConstantTools counter by one per call. Types 0, 1, 2 and 4 each have a counter,
     * while 3 (use_time) and 5 (svideo) match no branch and change nothing.
     */
    private fun updateNumber(type : Int){
        when(type){
            0 -> ConstantTools.taskShareNumber = ConstantTools.taskShareNumber - 1
            1 -> ConstantTools.taskCollectNumber = ConstantTools.taskCollectNumber - 1
            2 -> ConstantTools.taskBrowseNumber = ConstantTools.taskBrowseNumber - 1
            4 -> ConstantTools.taskShareNumber_newUser = ConstantTools.taskShareNumber_newUser - 1
        }
    }
}
