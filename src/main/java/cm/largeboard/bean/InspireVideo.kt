/*
 * Has no fields; Gson keeps nothing of the config's inspire_video.
 */
package cm.largeboard.bean

class InspireVideo {
}
