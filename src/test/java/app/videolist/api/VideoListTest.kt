/*
 * Checks VideoListApi paging, failure and selection against a local BackendServer. The listener
 * registered in init records each finished request as a pair of success and reset flags, plus the
 * last changed video id. JUnit builds a new test object per test, so these records start empty.
 * The owner is destroyed after each test.
 */
package app.videolist.api

import androidx.lifecycle.Lifecycle
import cm.largeboard.TestOwner
import cm.largeboard.awaitMain
import cm.largeboard.bean.VideoBean
import cm.largeboard.core.callvideo.VideoType
import cm.largeboard.core.factory.MyFactory
import cm.largeboard.startBackend
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoListTest {
    private val owner = TestOwner()
    private val api = MyFactory.sInstance.createInstance(VideoListApi::class.java)
    private val finished = mutableListOf<Pair<Boolean, Boolean>>()
    private var changedId: String? = null

    init {
        api.addListener(owner, object : VideoListListener {
            override fun onVideoRequestFinished(isSuccessful: Boolean, videoList: MutableList<VideoBean>, type: VideoType, reset: Boolean, tag: String) {
                finished += isSuccessful to reset
            }

            override fun onVideoIdChanged(id: String, index: Int, cache: Boolean) {
                changedId = id
            }
        })
    }

    @After
    fun tearDown() {
        owner.registry.currentState = Lifecycle.State.DESTROYED
    }

    private fun ids() = api.getVideoList().map { it.pc_id }

    @Test
    fun requestPagesThenFailThenSelectVideo() {
        val server = startBackend()
        // true is reported back as reset. The two false calls after it are expected to add to the
        // list, not replace it.
        api.requestVideoList(VideoType.TAG, true, "热门")
        awaitMain { finished.size == 1 }
        api.requestVideoList(VideoType.TAG, false, "热门")
        awaitMain { finished.size == 2 }
        // With the server stopped, the third request must fail, report reset false, clear the
        // loading flag and leave the loaded list as it was.
        server.stop()
        api.requestVideoList(VideoType.TAG, false, "热门")
        awaitMain { finished.size == 3 }
        assertEquals(listOf(true to true, true to false, false to false), finished)
        assertFalse(api.isLoading())
        // BackendServer returns two videos a page, so these three ids come from two pages.
        assertEquals(listOf("1199262662229934082", "1199262662229934083", "1199262662229934085"), ids())
        // Selecting by id and index must both set the selected video and fire onVideoIdChanged.
        api.selectVideo("1199262662229934085", 2)
        assertEquals("1199262662229934085", api.getSelectedVideo()?.pc_id)
        assertEquals("1199262662229934085", changedId)
        assertTrue(api.hasVideo(VideoListApi.SAMPLE_VIDEO_ID))
        assertFalse(api.hasVideo(null))
    }
}
