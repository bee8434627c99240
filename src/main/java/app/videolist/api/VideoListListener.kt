/*
 * Receives video list request, load and id-change events; each method has an empty default body,
 * so listeners override only what they use.
 */
package app.videolist.api

import cm.largeboard.bean.VideoBean
import cm.largeboard.core.callvideo.VideoType

interface VideoListListener {
    fun onVideoRequestFinished(isSuccessful: Boolean, videoList: MutableList<VideoBean>, type: VideoType, reset: Boolean, tag: String) {}
    fun onVideoListLoaded(success: Boolean, videoList: MutableList<VideoBean>, refreshList: Boolean) {}

    fun onVideoIdChanged(id: String, index: Int, cache: Boolean) {}
}
