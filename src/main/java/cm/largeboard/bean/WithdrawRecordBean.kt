/*
 * Read-only holder of nullable withdraw-record fields: serial number, amounts, status and date.
 */
package cm.largeboard.bean

class WithdrawRecordBean(
    val serial_number:String?,
    val coin:String?,
    val money:String?,
    val status_num:Int?,
    val status:String?,
    val status_tip:String?,
    val create_date:String?) {


}
