/*
 * Receives reward and video events from GoldService; every method has an empty default body, so
 * implementers override only the events they need.
 */
package app.gold.controller

import cm.largeboard.bean.InspireVideo
import cm.largeboard.core.charge.Type

interface RewardListener {
    fun onRewardResult(
        isSuccessful: Boolean,
        type: Type,
        subType: Int,
        amount: Int,
        keep: Int
    ) {}

    fun onVideoReady(video: InspireVideo?) {}

    fun onVideoStart() {}

    fun onVideoComplete() {}

    fun onVideoError() {}

    fun onVideoClose() {}
}
