/*
 * Has no fields; Gson keeps nothing of the config's url.
 */
package cm.largeboard.bean

class UrlBean {
}
