/*
 * Keeps account state in MMKV key-value storage and refreshes it from a single balance request.
 * asyncGetAccountAddBalance parses the response into BaseBean<AccountInfoBean> with Gson. Inside
 * the handleResult block it stores the coin total, money, bind flags, WeChat name, exchange rate
 * and newer-red flag, computes the minimum withdraw coin, notifies listeners, then forwards the
 * cash-out list to the withdraw manager. The getters only read stored values, so they return
 * defaults until a refresh has written them. Bind type 1 selects Alipay and any other value
 * selects WeChat.
 */
package cm.largeboard.core.account

import cm.largeboard.bean.AccountInfoBean
import cm.largeboard.bean.BaseBean
import cm.largeboard.bean.MineWithdrawBean
import cm.largeboard.core.UrlConstant
import cm.largeboard.core.factory.MyFactory
import cm.largeboard.core.withdraw.IWithdrawMgr
import cm.largeboard.utils.getResultString
import cm.largeboard.utils.handleResult
import cm.largeboard.utils.requestHttp
import cm.lib.core.im.CMObserver
import cm.lib.utils.UtilsMMkv

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Extends CMObserver so that notifyListener can reach the registered IAccountListener instances.
 */
class AccountMgr : CMObserver<IAccountListener>(), IAccountMgr {

    /**
     * Fallback used when the response lacks exchange_rate and when no rate has been stored yet.
     */
    private val defaultExchangeRate = 10000L

    /**
     * Held in memory only, never persisted, so it is -1 until a refresh finds a non-zero amount.
     */
    private var minWithdrawCoin: Long = -1

    /**
     * Login depends only on a non-empty stored token, and nothing in this class writes that token.
     */
    override fun isLogin():Boolean = getToken().isNotEmpty()

    override fun asyncGetAccountAddBalance() {
        requestHttp(UrlConstant.getAccountBalanceUrl(UrlConstant.getBaseUrl()), emptyMap()) { result ->
            val bean: BaseBean<AccountInfoBean>? = try {
                val json = getResultString(result)
                if (json.isNotEmpty()) {
                    Gson().fromJson(json, object : TypeToken<BaseBean<AccountInfoBean>>() {}.type)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            handleResult(bean) {
                val data = bean?.data
                // A missing balance is stored as 0 rather than leaving the old total in place.
                val totalCoin = data?.balance_coin ?: 0L
                updateTotalCoin(totalCoin)
                UtilsMMkv.putString("total_money_key", data?.total_money ?: "")
                updateBind(data?.alipay_bind == 1, 1)
                val isBindWeChat = data?.wechat_bind == 1
                // The name is written only while bound, so after an unbind the previous name stays
                // stored.
                if (isBindWeChat) {
                    val weChatName = data?.wechat_nickname ?: ""
                    setBindWechatName(weChatName)
                }
                updateBind(isBindWeChat, 2)
                val exchangeRate = data?.exchange_rate ?: defaultExchangeRate
                updateExchangeRate(exchangeRate)
                // Stores true only for newer_red == 1, so null stores false, although
                // isTakeNewerRed reads true when the key is unset.
                updateNewerRed(data?.newer_red)
                // Runs before notifyListener so listeners calling getMinWithdrawCoin see the new
                // value.
                countMinWithdrawCoin(data?.cashout_money_list)
                notifyListener { it.onAccountInfoUpdate(totalCoin, data) }
                MyFactory.sInstance.createInstance(IWithdrawMgr::class.java).updateCashOutList(data?.cashout_money_list)
            }
        }
    }

    // Keeps the smallest non-zero withdraw coin amount, or -1 when there is none.
    private fun countMinWithdrawCoin(cashMoneyList: ArrayList<MineWithdrawBean>?) {
        // Reset first so that a null or empty list yields -1 and not the previous minimum.
        minWithdrawCoin = -1
        if (cashMoneyList == null || cashMoneyList.size == 0) {
            return
        }

        cashMoneyList.forEach {
            val coin = it.coin ?: 0L
            // Entries with a zero or missing coin are skipped. For example, coins [0, 500, 200]
            // give 200, and [0] leaves -1.
            if (coin == 0L) return@forEach
            if (minWithdrawCoin == -1L || minWithdrawCoin > coin) {
                minWithdrawCoin = coin
            }
        }
    }


    override fun getTotalMoney(): String {
        return UtilsMMkv.getString("total_money_key")
    }

    override fun updateTotalCoin(totalCoin: Long) {
        UtilsMMkv.putLong("total_coin_key", totalCoin)
    }

    override fun getTotalCoin(): Long {
        return UtilsMMkv.getLong("total_coin_key")
    }

    override fun setBindWechatName(wechatName: String) {
        UtilsMMkv.putString("wechat_name", wechatName)
    }

    override fun getBindWechatName(): String {
        return UtilsMMkv.getString("wechat_name")
    }

    override fun getExchangeRate(): Long {
        return UtilsMMkv.getLong("exchange_rate_key", defaultExchangeRate)
    }

    override fun getMinWithdrawCoin(): Long {
        return minWithdrawCoin
    }

    override fun isBind(bindType: Int): Boolean {
        // Any bindType other than 1, not just 2, is treated as WeChat.
        return if (bindType == 1) isBindAliPay() else isBindWeChat()
    }

    override fun isBindAliPay(): Boolean = UtilsMMkv.getBoolean("bind_ali_pay_key", false)

    override fun isBindWeChat(): Boolean = UtilsMMkv.getBoolean("bind_we_chat_key", false)

    override fun updateBind(bind: Boolean, bindType: Int) {
        if (bindType == 1) {
            updateBindAliPay(bind)
        } else {
            updateBindWeChat(bind)
        }
    }

    /**
     * Reads true until a refresh has written the flag.
     */
    override fun isTakeNewerRed(): Boolean = UtilsMMkv.getBoolean("newer_red", true)

    private fun updateNewerRed(newerRed: Int?) {
        UtilsMMkv.putBoolean("newer_red", newerRed == 1)
    }

    override fun getToken(): String {
        return UtilsMMkv.getString("access_token_key", "")
    }

    override fun getUserId(): String {
        return UtilsMMkv.getString("user_id_key", "")
    }

    private fun updateBindAliPay(bind: Boolean) {
        UtilsMMkv.putBoolean("bind_ali_pay_key", bind)
    }

    private fun updateBindWeChat(bind: Boolean) {
        UtilsMMkv.putBoolean("bind_we_chat_key", bind)
    }

    private fun updateExchangeRate(exchangeRate: Long) {
        UtilsMMkv.putLong("exchange_rate_key", exchangeRate)
    }

}
