/*
 * Has no fields; Gson keeps nothing of the config's charge_info.
 */
package cm.largeboard.bean

class ChargeInfo {
}
