/*
 * Has no fields; Gson keeps nothing of the config's home_footer.
 */
package cm.largeboard.bean

class HomeFooter {
}
