/*
 * Observer callback of IAccountMgr, given the coin total and a nullable account bean.
 */
package cm.largeboard.core.account

import cm.largeboard.bean.AccountInfoBean

interface IAccountListener {
    fun onAccountInfoUpdate(totalCoin: Long, data: AccountInfoBean?)
}
