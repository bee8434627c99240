// Stand-in for the reward-video ad SDK, which is not rebuilt: no ad is fetched or shown; a video
// "plays" at once and reports start, complete, reward and close to its presenters.
package app.reward.host

import android.app.Activity
import cm.largeboard.core.charge.Type
import cm.lib.core.im.CMObserver

class AdRewardVideoHost : CMObserver<RewardPresenter>(), RewardVideoHost {

    override fun showAd(activity: Activity, position: Int) {
        notifyListener { it.onVideoStart() }
        notifyListener { it.onVideoComplete() }
        onReward(1)
        notifyListener { it.onVideoClose() }
    }

    override fun onReward(amount: Int) {
        notifyListener { it.onRewardResult(true, Type.INSPIRE_VIDEO, 1, amount, 0) }
    }
}
