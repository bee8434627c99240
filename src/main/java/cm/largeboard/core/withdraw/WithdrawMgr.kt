/*
 * Stores a copy of the list handed in, so the caller's later changes don't reach getCashOutList;
 * null leaves it empty.
 */
package cm.largeboard.core.withdraw

import cm.largeboard.bean.MineWithdrawBean

/**
 * Keeps the cash-out amounts of the last account sync.
 */
class WithdrawMgr : IWithdrawMgr {
    private var cashOutList: List<MineWithdrawBean> = emptyList()

    override fun updateCashOutList(list: ArrayList<MineWithdrawBean>?) {
        cashOutList = list?.toList() ?: emptyList()
    }

    override fun getCashOutList(): List<MineWithdrawBean> = cashOutList
}
