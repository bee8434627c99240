/*
 * Creates each requested class once, lazily, through reflection on its no-argument constructor,
 * and caches it under the requested class. A mapped interface gets its listed implementation;
 * anything else is built as itself.
 */
package cm.largeboard.core.factory

import app.gold.controller.GoldService
import app.gold.controller.GoldServiceImpl
import app.reward.host.AdRewardVideoHost
import app.reward.host.RewardVideoHost
import app.videolist.api.VideoListApi
import app.videolist.api.VideoListImpl
import cm.largeboard.core.account.AccountMgr
import cm.largeboard.core.account.IAccountMgr
import cm.largeboard.core.withdraw.IWithdrawMgr
import cm.largeboard.core.withdraw.WithdrawMgr

/**
 * Hands out one instance per type: the app's implementation for an interface, the class itself
 * for a concrete class.
 */
class MyFactory private constructor() {
    private val implementations = mapOf<Class<*>, Class<*>>(
        GoldService::class.java to GoldServiceImpl::class.java,
        IAccountMgr::class.java to AccountMgr::class.java,
        IWithdrawMgr::class.java to WithdrawMgr::class.java,
        VideoListApi::class.java to VideoListImpl::class.java,
        RewardVideoHost::class.java to AdRewardVideoHost::class.java
    )
    /**
     * Keyed by the requested class, so asking for GoldServiceImpl directly builds an instance
     * separate from the one GoldService returns.
     */
    private val instances = HashMap<Class<*>, Any>()

    /**
     * Synchronized, so concurrent first calls share one instance; a constructor that throws leaves
     * nothing cached.
     */
    @Synchronized
    fun <T : Any> createInstance(clazz: Class<T>): T = clazz.cast(instances.getOrPut(clazz) {
        (implementations[clazz] ?: clazz).getDeclaredConstructor().newInstance()
    })

    companion object {
        @JvmField
        val sInstance = MyFactory()

        // Returns the same object as sInstance.
        @JvmStatic
        fun getInstance(): MyFactory = sInstance
    }
}
