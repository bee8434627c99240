package cm.largeboard.bean

/**
 * The bind flags and newer_red are 1 for true.
 */
class AccountInfoBean(
    val balance_coin: Long?,
    val total_money: String?,
    val alipay_bind: Int?,
    val wechat_bind: Int?,
    val wechat_nickname: String?,
    val exchange_rate: Long?,
    val newer_red: Int?,
    val cashout_money_list: ArrayList<MineWithdrawBean>?
)
