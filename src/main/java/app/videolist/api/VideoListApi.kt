/*
 * Declares the video list service: a manager observable by VideoListListener that holds a mutable
 * video list, a loading flag and the current, selected, playing and cached videos, and requests
 * lists by VideoType. The companion carries one built-in sample entry as a JSON string together
 * with its id.
 */
package app.videolist.api

import base.lib.core.api.Manager
import base.lib.core.api.Observable
import cm.largeboard.bean.VideoBean
import cm.largeboard.core.callvideo.VideoType

interface VideoListApi : Manager, Observable<VideoListListener> {
    companion object {
        // Built-in sample video entry and its template id
        const val SAMPLE_VIDEO_JSON = "{\n" +
                "\t\t\"id\" : 1734,\n" +
                "\t\t\"tag\" : \"热门\",\n" +
                "\t\t\"pc_id\" : \"1199262662229934082\",\n" +
                "\t\t\"pc_templateSource\" : \"http://h5.video.example/h5/VideoEditor/1199262662229934082_b9cd85bfc2eb429796bc48d0b344ea20.mp4\",\n" +
                "\t\t\"pc_templateName\" : \"你是我心中永远的痛\",\n" +
                "\t\t\"pc_coverUrl\" : \"http://h5.video.example/h5/VideoEditor/1199262662229934082_350_f288271f2f404b5cad7e391a59a03ddb.png\",\n" +
                "\t\t\"pc_detailCoverUrl\" : \"http://h5.video.example/h5/VideoEditor/1199262662229934082_f288271f2f404b5cad7e391a59a03ddb.png\",\n" +
                "\t\t\"pc_type\" : \"1\",\n" +
                "\t\t\"pc_templateType\" : \"12\",\n" +
                "\t\t\"pc_likeCount\" : \"329315211\",\n" +
                "\t\t\"pc_baseLikeCount\" : \"12106\",\n" +
                "\t\t\"pc_useCount\" : \"46564249\",\n" +
                "\t\t\"pc_ringUrl\" : \"https://m.ring.example/friend/b1a52a3d8c5943b8?\",\n" +
                "\t\t\"pc_author\" : \"示例作者\",\n" +
                "\t\t\"pc_fixed\" : \"0\",\n" +
                "\t\t\"pc_shareUrl\" : \"http://www.share.example/frontend_callshow_service/common?appid=1&funid=11&msg=%7B%22channel%22%3A141008%2C%22cover%22%3A%22http%3A%2F%2Fstatic.callshow.example%2Fupload%2F20191126%2Ff288271f2f404b5cad7e391a59a03ddb.png%3FimageMogr2%2Fthumbnail%2F%21350x540r%2Fgravity%2FCenter%2Fcrop%2F350x540%22%2C%22id%22%3A1199262662229934082%2C%22phoneId%22%3A%220000000000000000%22%2C%22prdId%22%3A15200%2C%22title%22%3A%22%E6%9D%A5%E7%94%B5%E7%A7%80%22%2C%22url%22%3A%22http%3A%2F%2Fstatic.callshow.example%2Fupload%2F20201217%2Fb9cd85bfc2eb429796bc48d0b344ea20.mp4%22%7D\",\n" +
                "\t\t\"pc_createTime\" : \"2019-11-26 17:44:34\",\n" +
                "\t\t\"pc_isNew\" : \"false\",\n" +
                "\t\t\"status\" : 1,\n" +
                "\t\t\"create_time\" : \"2021-04-23 14:13:51\",\n" +
                "\t\t\"modify_time\" : \"2021-04-25 10:16:57\"\n" +
                "\t}"
        /**
         * Matches the pc_id field of SAMPLE_VIDEO_JSON, not its numeric id field, and the prefix
         * of its media file names; change both together.
         */
        const val SAMPLE_VIDEO_ID = "1199262662229934082"
    }

    /**
     * The return type is mutable; whether it is the service's own list or a copy depends on the
     * implementation.
     */
    fun getVideoList(): MutableList<VideoBean>
    fun setVideoList(videoList: MutableList<VideoBean>)
    fun setLoading(loading: Boolean)
    fun isLoading(): Boolean
    fun isVideoReady(): Boolean
    fun setCurrentVideo(bean: VideoBean)
    fun getSelectedVideo(): VideoBean?
    fun getPlayingVideo(): VideoBean?
    fun requestVideoList(videoType: VideoType, reset: Boolean, value: String = "")
    fun getCachedVideo(): VideoBean?
    fun setVideoTag(reset: Boolean, tag: String?)
    /**
     * Takes a nullable id, so callers may pass one without checking it first.
     */
    fun hasVideo(videoId: String?): Boolean
    /**
     * Pairs an id with an index, the same pair VideoListListener.onVideoIdChanged reports.
     */
    fun selectVideo(videoId: String, index: Int)
}
