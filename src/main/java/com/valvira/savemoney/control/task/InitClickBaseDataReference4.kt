/*
 * Exposes TaskControl's baseData as a mutable property reference, so get reads it from the
 * receiver and set writes it back.
 */
package com.valvira.savemoney.control.task

import com.valvira.savemoney.bean.task.TaskBaseBean
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class InitClickBaseDataReference4(receiver: TaskControl) : MutablePropertyReference0Impl(receiver, TaskControl::class.java, "baseData", "getBaseData()Lcom/valvira/savemoney/bean/task/TaskBaseBean;", 0) {

    override fun get(): Any? {
        return (receiver as TaskControl).baseData
    }

    /**
     * The cast is non-nullable, so null or a non-TaskBaseBean value throws.
     */
    override fun set(value: Any?) {
        (receiver as TaskControl).baseData = value as com.valvira.savemoney.bean.task.TaskBaseBean
    }
}
