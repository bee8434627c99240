/*
 * Requests a gold reward from the GoldService built by MyFactory and hands the caller one result
 * through a callback. requestGold binds a RewardListener to the given lifecycle owner and then
 * calls receiveGold. The listener skips results for another type or subType, removes itself on a
 * match, logs the result and calls back.
 */
package app.gold.controller

import androidx.lifecycle.LifecycleOwner
import base.lib.util.LogUtil
import cm.largeboard.core.charge.Type
import cm.largeboard.core.factory.MyFactory
import org.json.JSONObject

class GoldRewardController private constructor() {

    /**
     * Set after the first callback and never reset, so each controller calls back at most once;
     * later requests still run but stay silent.
     */
    private var rewarded = false

    fun requestGold(
        lifecycleOwner: LifecycleOwner,
        type: Type,
        subType:Int = 1,
        amount: Int = 0,
        keep: Int = 0,
        callback: (isCompleted: Boolean, amount: Int, keep: Int) -> Unit
    ) {
        val service = MyFactory.sInstance.createInstance(GoldService::class.java)
        service.addListener(
            lifecycleOwner,
            object : RewardListener {
                override fun onRewardResult(
                    isSuccessful: Boolean,
                    typeResult: Type,
                    subTypeResult: Int,
                    amount: Int,
                    keep: Int
                ) {
                    // A result for another type or subType belongs to another request: the
                    // listener stays and waits for its own, then removes itself.
                    if (type != typeResult || subType != subTypeResult) return
                    service.removeListener(this)
                    LogUtil.log("gold", "result", JSONObject().apply {
                        put("success", isSuccessful)
                        put("type", typeResult.code)
                        put("subType", subTypeResult)
                    })
                    if (!rewarded) {
                        // amount and keep here come from the result and shadow the request's own
                        // values.
                        callback.invoke(isSuccessful, amount, keep)
                        rewarded = true
                    }
                }
            }
        )
        service.receiveGold(type, subType, amount, keep)
    }

    companion object {
        fun create(): GoldRewardController {
            return GoldRewardController()
        }
    }
}
