/*
 * Immutable holder for a nullable coin amount and its coin-detail id.
 */
package cm.largeboard.bean

class ReceiveGoldBean(
        val coin: Int?,
        val coin_detail_id: Int?
)
