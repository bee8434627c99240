/*
 * Empty class with no fields or behavior, carrying no data.
 */
package cm.largeboard.bean

class VideoCollectBean {
}
