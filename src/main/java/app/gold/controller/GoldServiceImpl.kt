/*
 * Talks to the gold backend through requestHttp and reports to RewardListener observers.
 * initialize must run first: it loads or creates the persistent device id that every request
 * carries and starts a new session id. requestConfig fetches the reward config once and the
 * getters read it. receiveGold posts a grant and, on success, records the kind for isCheckedIn and
 * isDailyDone, toasts and notifies. Balance calls go to the IAccountMgr from MyFactory, and
 * showVideoAd relays a RewardVideoHost's callbacks to the same observers.
 */
package app.gold.controller

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import app.client.module.runtime.context.AppContextHolder
import app.reward.host.RewardPresenter
import app.reward.host.RewardVideoHost
import cm.largeboard.bean.ChargeConfigBean
import cm.largeboard.bean.ChargeInfo
import cm.largeboard.bean.CheckInInfo
import cm.largeboard.bean.HomeFooter
import cm.largeboard.bean.InspireVideo
import cm.largeboard.bean.ReceiveGoldBean
import cm.largeboard.bean.ToolTaskBean
import cm.largeboard.bean.UrlBean
import cm.largeboard.core.UrlConstant
import cm.largeboard.core.account.IAccountMgr
import cm.largeboard.core.charge.Type
import cm.largeboard.core.factory.MyFactory
import cm.largeboard.utils.handleResult
import cm.largeboard.utils.parseResult
import cm.largeboard.utils.requestHttp
import cm.lib.core.im.CMObserver
import cm.lib.utils.UtilsMMkv
import java.util.UUID

/**
 * Grants gold through the backend and keeps the reward config it fetched; the balance is the
 * account's.
 */
class GoldServiceImpl : CMObserver<RewardListener>(), GoldService {

    /**
     * Gson fills the fields by name, so they match the config's JSON keys.
     */
    private class GoldConfig(
        val check_in: CheckInInfo?,
        val inspire_video: InspireVideo?,
        val url: UrlBean?,
        val tool_task: ToolTaskBean?,
        val home_footer: HomeFooter?,
        val charge_info: ChargeInfo?,
        val update_time: Long
    )

    /**
     * Null until initialize; requestHttp sends a null value as an empty string.
     */
    private var deviceId: String? = null
    private var sessionId: String? = null
    private var autoRefresh = false
    private var refreshing = false
    private var chargeConfig: ChargeConfigBean? = null
    private var config: GoldConfig? = null
    /**
     * Kinds granted in this process, held in memory only and emptied by clear.
     */
    private val grantedTypes = HashSet<Type>()

    /**
     * Looked up on each use; MyFactory returns the same cached instance every time.
     */
    private val accountMgr get() = MyFactory.sInstance.createInstance(IAccountMgr::class.java)

    override fun initialize(context: Context?) {
        // An empty stored id is replaced by a new UUID, which is saved so later starts reuse it.
        deviceId = UtilsMMkv.getString("device_id_key").ifEmpty {
            UUID.randomUUID().toString().also { UtilsMMkv.putString("device_id_key", it) }
        }
        // A new one on every initialize call.
        sessionId = UUID.randomUUID().toString()
    }

    override fun getDeviceId(): String? = deviceId

    override fun getSessionId(): String? = sessionId

    override fun setAutoRefresh(autoRefresh: Boolean) {
        this.autoRefresh = autoRefresh
    }

    override fun setChargeConfig(bean: ChargeConfigBean) {
        chargeConfig = bean
    }

    override fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
    }

    override fun isDailyDone(): Boolean = Type.TOOL_TASK in grantedTypes

    override fun isCheckedIn(): Boolean = Type.CHECK_IN in grantedTypes

    /**
     * True once a config has arrived and no refresh is flagged.
     */
    override fun isGoldReady(): Boolean = !refreshing && config != null

    override fun refreshGold() = accountMgr.asyncGetAccountAddBalance()

    override fun getGoldBalance(): Int = accountMgr.getTotalCoin().toInt()

    override fun receiveGold(type: Type, subType: Int, amount: Int, keep: Int, showToast: Boolean) {
        // Example: Type.CHECK_IN is sent as type 1.
        val params = mapOf("type" to type.code, "sub_type" to subType, "amount" to amount, "keep" to keep, "device_id" to deviceId)
        requestHttp(UrlConstant.getReceiveGoldUrl(UrlConstant.getBaseUrl()), params) { result ->
            val bean = parseResult<ReceiveGoldBean>(result)
            val granted = handleResult(bean) {
                // Falls back to the requested amount: a success without data.coin for amount 10
                // toasts "+10".
                val coin = bean?.data?.coin ?: amount
                grantedTypes += type
                if (showToast) {
                    Toast.makeText(AppContextHolder.getContext(), "+$coin", Toast.LENGTH_SHORT).show()
                }
                notifyListener { it.onRewardResult(true, type, subType, coin, keep) }
                if (autoRefresh) refreshGold()
            }
            // Failure notifies with the requested amount; handleResult has already shown the
            // toast.
            if (!granted) notifyListener { it.onRewardResult(false, type, subType, amount, keep) }
        }
    }

    override fun requestConfig(force: Boolean) {
        // A cached config is reused unless force is true.
        if (!force && config != null) return
        requestHttp(UrlConstant.getConfigUrl(UrlConstant.getBaseUrl()), mapOf("device_id" to deviceId)) { result ->
            val bean = parseResult<GoldConfig>(result)
            // On failure the old config stays and handleResult toasts.
            handleResult(bean) { config = bean?.data }
        }
    }

    override fun getCheckInInfo(): CheckInInfo? = config?.check_in

    override fun getInspireVideo(): InspireVideo? = config?.inspire_video

    override fun getUrlConfig(): UrlBean? = config?.url

    /**
     * 0 when no config has arrived.
     */
    override fun getLastUpdateTime(): Long = config?.update_time ?: 0L

    override fun getToolTask(): ToolTaskBean? = config?.tool_task

    override fun getHomeFooter(): HomeFooter? = config?.home_footer

    override fun getChargeInfo(): ChargeInfo? = config?.charge_info

    override fun showVideoAd(context: Context?, lifeCycleOwner: LifecycleOwner, adPosition: Int, observer: () -> Unit) {
        val activity = context as? Activity
        // Needs an Activity; any other context, or null, ends with onVideoError and no ad.
        if (activity == null) {
            notifyListener { it.onVideoError() }
            return
        }
        val host = MyFactory.sInstance.createInstance(RewardVideoHost::class.java)
        host.addListener(lifeCycleOwner, object : RewardPresenter {
            override fun onVideoStart() = notifyListener { it.onVideoStart() }

            override fun onVideoComplete() {
                notifyListener { it.onVideoComplete() }
                // observer runs after the listeners, and only on completion.
                observer()
            }

            override fun onVideoError() = notifyListener { it.onVideoError() }

            override fun onVideoClose() {
                // The host comes from MyFactory and is shared, so each call adds a listener;
                // removing it on close keeps later ads from firing this one's callbacks too.
                host.removeListener(this)
                notifyListener { it.onVideoClose() }
            }
        })
        host.showAd(activity, adPosition)
    }

    override fun clear() {
        // deviceId and sessionId survive clear.
        autoRefresh = false
        refreshing = false
        chargeConfig = null
        config = null
        grantedTypes.clear()
    }
}
