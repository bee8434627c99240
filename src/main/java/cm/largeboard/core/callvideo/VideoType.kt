/*
 * VideoListImpl sends the constant's name, such as "TAG", as the request type.
 */
package cm.largeboard.core.callvideo

/**
 * What a video list request's value means: nothing (RECOMMEND), a tag, or a search word.
 */
enum class VideoType {
    RECOMMEND,
    TAG,
    SEARCH
}
