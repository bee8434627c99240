/*
 * Has no fields; GoldServiceImpl only stores it until clear.
 */
package cm.largeboard.bean

class ChargeConfigBean {
}
