/*
 * Declares a manager that shows a reward video ad for an activity at a position and takes reward
 * amounts.
 */
package app.reward.host

import android.app.Activity
import base.lib.core.api.Manager
import base.lib.core.api.Observable

interface RewardVideoHost : Manager, Observable<RewardPresenter> {

    companion object {
        const val LEVEL_ONE = 1
        const val LEVEL_TWO = 2
    }

    fun showAd(activity: Activity, position: Int)

    fun onReward(amount: Int)

}
