/*
 * Has no fields; Gson keeps nothing of the config's check_in.
 */
package cm.largeboard.bean

class CheckInInfo {
}
