/*
 * Account contract that MyFactory maps to AccountMgr; observers register through Observable with
 * IAccountListener. GoldServiceImpl refreshes through asyncGetAccountAddBalance and reads its
 * balance from getTotalCoin.
 */
package cm.largeboard.core.account

import base.lib.core.api.Manager
import base.lib.core.api.Observable

interface IAccountMgr : Manager, Observable<IAccountListener> {
    fun isLogin(): Boolean
    fun asyncGetAccountAddBalance()
    fun getTotalMoney(): String
    fun updateTotalCoin(totalCoin: Long)
    fun getTotalCoin(): Long
    fun setBindWechatName(wechatName: String)
    fun getBindWechatName(): String
    fun getExchangeRate(): Long
    fun getMinWithdrawCoin(): Long
    fun isBind(bindType: Int): Boolean
    fun isBindAliPay(): Boolean
    fun isBindWeChat(): Boolean
    fun updateBind(bind: Boolean, bindType: Int)
    fun isTakeNewerRed(): Boolean
    fun getToken(): String
    fun getUserId(): String
}
