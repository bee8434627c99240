/*
 * One cash-out entry, kept in WithdrawMgr's list; coin is nullable.
 */
package cm.largeboard.bean

class MineWithdrawBean(
    val coin: Long?
)
