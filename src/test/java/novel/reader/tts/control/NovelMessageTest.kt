/*
 * Drives NovelMessageHandler through MessageBus as the reader does, by key and text data. It
 * checks the answers together with the TtsFloatPanel and TtsSession singletons and Robolectric's
 * TextToSpeech shadow. setUp listens under its own bus name for synthesizer-change messages, and
 * builds MainActivity so a top activity exists for the panel. Panel and session outlive each test,
 * so tearDown sends the load-failure key, which closes the player and hides the panel.
 */
package novel.reader.tts.control

import android.os.Looper
import android.widget.FrameLayout
import app.base.bus.api.MessageBus
import app.client.module.novel.reader.tts.TtsSession
import com.talletra.app.MainActivity
import novel.reader.tts.control.NovelMessageHandler.*
import novel.reader.tts.control.panel.TtsFloatPanel
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import sdk.common.novel.kit.player.state.PlayState
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NovelMessageTest {
    private val synthesizerChanges = mutableListOf<String?>()
    private val panel = TtsFloatPanel.getInstance()
    private val session = TtsSession.getInstance()

    @Before
    fun setUp() {
        MessageBus.register("test") { type, data ->
            if (type == ReaderMessageSender.READER_MSG_CHANGE_SYNTHESIZER_DATA) synthesizerChanges += data
            null
        }
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        // loadFailureStopsAndReleasesThePlayer shows this key stops playback, hides the panel and
        // reports the player closed, which resets the shared state for the next test.
        send(NOVEL_MSG_LOAD_CHAPTER_FAIL)
    }

    private fun send(key: String, data: String? = null) = MessageBus.sendMessage(key, data)

    @Test
    fun readerDrivesThePlayerThroughTheBus() {
        // Opening answers with its own key and sends one synthesizer change with data "true".
        assertEquals(NOVEL_MSG_START_TO_OPEN_PLAYER, send(NOVEL_MSG_START_TO_OPEN_PLAYER))
        assertEquals(listOf("true"), synthesizerChanges)
        send(NOVEL_MSG_UPDATE_TONE_TEXT, "从前有座山")
        // The panel is shown and titled from the JSON's title, and the tone text sent before is
        // what the TextToSpeech shadow later reports as spoken.
        send(NOVEL_MSG_TYPE_START_VOICE_TO_TTS, """{"title":"第一章"}""")
        assertEquals("第一章", panel.titleView.text.toString())
        assertEquals("true", send(NOVEL_MSG_TYPE_IS_PLAYING))
        assertEquals("从前有座山", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)
        send(NOVEL_MSG_TYPE_IS_PREVIOUS_ENABLE, "true")
        send(NOVEL_MSG_TYPE_IS_NEXT_ENABLE, "false")
        // Each flag must reach both the panel's button and the session.
        assertTrue(panel.previousView.isEnabled && session.synthesizer.previousEnabled)
        assertFalse(panel.nextView.isEnabled || session.nextEnabled)
        send(NOVEL_MSG_TYPE_MAX_PROGRESS_CHANGED, "200")
        send(NOVEL_MSG_TYPE_PROGRESS_CHANGED, "30")
        assertEquals(30, panel.progressBar.progress)
        // 900 letters give (900 + 299) / 300 = 3 minutes on the panel.
        send(NOVEL_MSG_TYPE_START_VOICE_TO_TOAST, """{"context":{"letterCount":900}}""")
        assertEquals("剩余约3分钟", panel.minutesView.text.toString())
        // This message is expected to pause playback at once and to resume it once 500 ms of
        // main-looper time have passed.
        assertEquals(PlayState.PAUSE_PLAYING, session.playState)
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS)
        assertEquals(PlayState.PLAYING, session.playState)
    }

    @Test
    fun progressIsDroppedWhileHiddenOrNotANumber() {
        send(NOVEL_MSG_TYPE_PROGRESS_CHANGED, "10")
        // Progress sent before any panel exists is dropped and does not show the panel.
        assertFalse(panel.showing)
        // Even empty JSON shows the panel, so the 40 that follows is applied.
        send(NOVEL_MSG_TYPE_START_VOICE_TO_TOAST, "{}")
        send(NOVEL_MSG_TYPE_PROGRESS_CHANGED, "40")
        // A ProgressBar would clamp -1 to 0, so 40 remaining shows that -1 and "abc" never reach
        // it.
        send(NOVEL_MSG_TYPE_PROGRESS_CHANGED, "-1")
        send(NOVEL_MSG_TYPE_PROGRESS_CHANGED, "abc")
        assertEquals(40, panel.progressBar.progress)
    }

    @Test
    fun floatMenuKeepsTheLastRectangleWhenTopIsNotPositive() {
        send(NOVEL_MSG_SHOW_TING_FLOAT_MENU, """{"left":0,"top":0,"right":50,"bottom":50}""")
        // A top of 0 shows no menu.
        assertNull(panel.menuView)
        send(NOVEL_MSG_SHOW_TING_FLOAT_MENU, """{"left":10,"top":20,"right":110,"bottom":60}""")
        // A top that is not positive keeps the previous rectangle: 110 - 10 = 100 wide and 60 - 20
        // = 40 high, at margins 10 and 20.
        send(NOVEL_MSG_SHOW_TING_FLOAT_MENU, """{"left":5,"top":-3}""")
        val params = panel.menuView!!.layoutParams as FrameLayout.LayoutParams
        assertEquals(listOf(10, 20, 100, 40), listOf(params.leftMargin, params.topMargin, params.width, params.height))
    }

    @Test
    fun loadFailureStopsAndReleasesThePlayer() {
        send(NOVEL_MSG_START_TO_OPEN_PLAYER)
        send(NOVEL_MSG_TYPE_START_VOICE_TO_TTS, "{}")
        assertEquals(NOVEL_MSG_LOAD_CHAPTER_FAIL, send(NOVEL_MSG_LOAD_CHAPTER_FAIL))
        // The failure sends a second synthesizer change, "false", after the "true" sent on
        // opening.
        assertEquals(listOf("true", "false"), synthesizerChanges)
        assertEquals("false", send(NOVEL_MSG_IS_OPEN))
        assertFalse(panel.showing || session.isPlaying)
    }

    @Test
    fun unknownKeyAnswersNullAndGuideIdsPause() {
        // Unknown keys answer null.
        assertNull(send("NO_SUCH_KEY"))
        session.playState = PlayState.PLAYING
        assertTrue(TtsGuideUtils.isNotGuideTtsId("chapter_1"))
        assertFalse(TtsGuideUtils.isNotGuideTtsId(TtsGuideUtils.payTtsId))
        // After the guide id checks, the session that was playing is expected to be paused.
        assertEquals(PlayState.PAUSE_PLAYING, session.playState)
    }
}
