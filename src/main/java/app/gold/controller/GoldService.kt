/*
 * Declares the gold service: a manager observable by RewardListener that exposes gold, check-in,
 * video, URL and charge state, and performs reward, refresh and config requests.
 */
package app.gold.controller

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import base.lib.core.api.Manager
import base.lib.core.api.Observable
import cm.largeboard.bean.ChargeConfigBean
import cm.largeboard.bean.ChargeInfo
import cm.largeboard.bean.CheckInInfo
import cm.largeboard.bean.HomeFooter
import cm.largeboard.bean.InspireVideo
import cm.largeboard.bean.ToolTaskBean
import cm.largeboard.bean.UrlBean
import cm.largeboard.core.charge.Type

interface GoldService : Manager, Observable<RewardListener> {
    fun setAutoRefresh(autoRefresh: Boolean)
    fun setChargeConfig(bean: ChargeConfigBean)

    fun initialize(context: Context?)
    /**
     * Nullable, like the session id, so callers must handle a missing value.
     */
    fun getDeviceId(): String?
    fun getSessionId(): String?
    fun setRefreshing(refreshing: Boolean)
    fun isDailyDone(): Boolean
    fun isCheckedIn(): Boolean
    fun isGoldReady(): Boolean
    fun refreshGold()
    /**
     * Results are not returned; they reach RewardListener.onRewardResult, which callers match on
     * type and subType. keep defaults to 0 and showToast to true.
     */
    fun receiveGold(type: Type, subType: Int, amount: Int, keep: Int = 0, showToast: Boolean = true)
    fun getCheckInInfo(): CheckInInfo?
    fun getInspireVideo(): InspireVideo?
    fun getUrlConfig(): UrlBean?
    fun getLastUpdateTime(): Long
    fun getGoldBalance(): Int
    fun getToolTask(): ToolTaskBean?
    fun getHomeFooter(): HomeFooter?
    fun getChargeInfo(): ChargeInfo?
    fun showVideoAd(context: Context?, lifeCycleOwner: LifecycleOwner, adPosition: Int, observer: () -> Unit)
    fun clear()

    /**
     * Called with no argument, force is false.
     */
    fun requestConfig(force: Boolean = false)
}
