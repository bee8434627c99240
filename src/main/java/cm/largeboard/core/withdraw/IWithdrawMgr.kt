/*
 * Contract for the cash-out list, which MyFactory maps to WithdrawMgr.
 */
package cm.largeboard.core.withdraw

import base.lib.core.api.Manager
import cm.largeboard.bean.MineWithdrawBean

interface IWithdrawMgr : Manager {
    fun updateCashOutList(list: ArrayList<MineWithdrawBean>?)
    fun getCashOutList(): List<MineWithdrawBean>
}
