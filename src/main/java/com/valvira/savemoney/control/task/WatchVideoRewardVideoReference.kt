/*
 * Exposes TaskControl's rewardVideoControl as a mutable property reference, and get reads the
 * property from the receiver.
 */
package com.valvira.savemoney.control.task

import com.valvira.savemoney.control.advertising.RewardVideoControl
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class WatchVideoRewardVideoReference(receiver: TaskControl) : MutablePropertyReference0Impl(receiver, TaskControl::class.java, "rewardVideoControl", "getRewardVideoControl()Lcom/valvira/savemoney/control/advertising/RewardVideoControl;", 0) {

    override fun get(): Any? {
        return (receiver as TaskControl).rewardVideoControl
    }

    /**
     * The value is cast to a non-nullable RewardVideoControl, so null or any other type throws
     * before the receiver is changed.
     */
    override fun set(value: Any?) {
        (receiver as TaskControl).rewardVideoControl = value as com.valvira.savemoney.control.advertising.RewardVideoControl
    }
}
