/*
 * Holds the video list and page number that requestVideoList extends, plus the selected, playing
 * and cached videos. A request sets loading and posts type, value and page. On the answer it
 * updates list and page only on success, then clears loading and notifies observers twice with the
 * same list. The playing video is also saved to UtilsMMkv as JSON, which getCachedVideo reads
 * back.
 */
package app.videolist.api

import cm.largeboard.bean.VideoBean
import cm.largeboard.core.UrlConstant
import cm.largeboard.core.callvideo.VideoType
import cm.largeboard.utils.parseResult
import cm.largeboard.utils.requestHttp
import cm.lib.core.im.CMObserver
import cm.lib.utils.UtilsMMkv
import com.google.gson.Gson

/**
 * Pages the backend's video list: a reset request loads the first page in place of the list,
 * any other the next page after it.
 */
class VideoListImpl : CMObserver<VideoListListener>(), VideoListApi {
    /**
     * setVideoList swaps the reference, so later requests change the caller's list in place.
     */
    private var videoList: MutableList<VideoBean> = mutableListOf()
    /**
     * Last page loaded; 0 means none, so the next plain request asks for page 1.
     */
    private var page = 0
    private var loading = false
    private var videoTag: String? = null
    private var selectedVideo: VideoBean? = null
    private var playingVideo: VideoBean? = null

    override fun getVideoList(): MutableList<VideoBean> = videoList

    override fun setVideoList(videoList: MutableList<VideoBean>) {
        this.videoList = videoList
    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun isLoading(): Boolean = loading

    override fun isVideoReady(): Boolean = !loading && videoList.isNotEmpty()

    /**
     * The current video is also cached, so that it is still there after a restart.
     */
    override fun setCurrentVideo(bean: VideoBean) {
        playingVideo = bean
        UtilsMMkv.putString("cached_video_key", Gson().toJson(bean))
    }

    override fun getSelectedVideo(): VideoBean? = selectedVideo

    override fun getPlayingVideo(): VideoBean? = playingVideo

    /**
     * An empty value asks for the tag set by setVideoTag.
     */
    override fun requestVideoList(videoType: VideoType, reset: Boolean, value: String) {
        // Example: after page 2, a plain request asks for 3 and a reset for 1.
        val nextPage = if (reset) 1 else page + 1
        // An empty value falls back to the tag, then to "".
        val params = mapOf("type" to videoType.name, "value" to value.ifEmpty { videoTag ?: "" }, "page" to nextPage)
        setLoading(true)
        requestHttp(UrlConstant.getVideoListUrl(UrlConstant.getBaseUrl()), params) { result ->
            val bean = parseResult<List<VideoBean>>(result)
            val loaded = bean?.data
            // Success needs code 0 and data; otherwise list and page stay as they were.
            val success = bean?.code == 0 && loaded != null
            if (success) {
                // Only a successful reset empties the list, so a failed refresh keeps the old
                // entries.
                if (reset) videoList.clear()
                videoList.addAll(loaded!!)
                page = nextPage
            }
            // Cleared before notifying, on failure too, so listeners can request again.
            setLoading(false)
            notifyListener { it.onVideoRequestFinished(success, videoList, videoType, reset, value) }
            notifyListener { it.onVideoListLoaded(success, videoList, reset) }
        }
    }

    /**
     * The cached current video, or the built-in sample when none was cached.
     */
    override fun getCachedVideo(): VideoBean? = Gson().fromJson(
        UtilsMMkv.getString("cached_video_key").ifEmpty { VideoListApi.SAMPLE_VIDEO_JSON }, VideoBean::class.java
    )

    override fun setVideoTag(reset: Boolean, tag: String?) {
        videoTag = tag
        // Example: setVideoTag(true, "x") followed by a plain request asks for page 1.
        if (reset) {
            videoList.clear()
            page = 0
        }
    }

    /**
     * A null id is never found.
     */
    override fun hasVideo(videoId: String?): Boolean = videoId != null && videoList.any { it.pc_id == videoId }

    /**
     * cache is true when the selected id is the cached video's.
     */
    override fun selectVideo(videoId: String, index: Int) {
        // The entry at index is used only if its id matches; otherwise the first with that id, or
        // null. Index 5 on a 3-item list falls to the search.
        selectedVideo = videoList.getOrNull(index)?.takeIf { it.pc_id == videoId }
            ?: videoList.firstOrNull { it.pc_id == videoId }
        // Compares with the sample's id when nothing is cached.
        val cache = getCachedVideo()?.pc_id == videoId
        notifyListener { it.onVideoIdChanged(videoId, index, cache) }
    }
}
