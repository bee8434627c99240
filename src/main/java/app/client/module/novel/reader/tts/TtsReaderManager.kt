/*
 * Drives the single TtsSynthesizer stored in TtsSession. openPlayer creates it with the
 * application context and tells the reader; refreshPlayer pushes the session's navigation flags to
 * it and to the float panel and starts reading; stopPlayer pauses; releasePlayer shuts it down and
 * tells the reader again. Whether a player is open is read from the session, so openPlayer must
 * come before refreshPlayer, which otherwise does nothing. The menu rectangle and flags are plain
 * fields that other code writes, inBackground among them from ReaderRuntime.
 */
package app.client.module.novel.reader.tts

import app.client.module.novel.reader.tts.synth.TtsSynthesizer
import app.client.module.runtime.context.AppContextHolder
import novel.reader.tts.control.ReaderMessageSender
import novel.reader.tts.control.panel.TtsFloatPanel
import sdk.common.novel.kit.player.state.PlayState

/**
 * Opens, drives and releases the player, and keeps the float menu's rectangle and whether the app
 * is in the background.
 */
class TtsReaderManager private constructor() {
    @JvmField var voiceActive = false
    @JvmField var inBackground = false
    @JvmField var menuLeft = 0
    @JvmField var menuTop = 0
    @JvmField var menuRight = 0
    @JvmField var menuBottom = 0
    @JvmField var menuStyle = 0

    /**
     * Read on each access; TtsSession hands out one shared instance.
     */
    private val session get() = TtsSession.getInstance()

    fun isOpen(): Boolean = session.synthesizer != null

    /**
     * Does nothing while a player is open; otherwise tells the reader it has one.
     */
    fun openPlayer() {
        if (isOpen()) return
        // AppContextHolder must have its context set before this runs.
        session.synthesizer = TtsSynthesizer(AppContextHolder.getContext())
        voiceActive = true
        ReaderMessageSender.getInstance().notifySynthesizerChanged(true)
    }

    /**
     * Hands the session's navigation flags to the open player and its panel, and reads on.
     */
    fun refreshPlayer() {
        val synthesizer = session.synthesizer ?: return
        voiceActive = true
        synthesizer.setPreviousEnabled(session.previousEnabled)
        synthesizer.setNextEnabled(session.nextEnabled)
        TtsFloatPanel.getInstance().setNavigationEnabled(session.previousEnabled, session.nextEnabled)
        // Also sets the session's play state to PLAYING, through TtsSynthesizer.setPlayState.
        synthesizer.setPlayState(PlayState.PLAYING)
    }

    fun stopPlayer() {
        session.synthesizer?.setPlayState(PlayState.PAUSE_PLAYING)
    }

    fun resetState() {
        // Leaves the synthesizer, menuStyle and voiceActive untouched; with playState paused,
        // later updateToneText calls no longer start speech.
        session.playState = PlayState.PAUSE_PLAYING
        session.previousEnabled = false
        session.nextEnabled = false
        menuLeft = 0
        menuTop = 0
        menuRight = 0
        menuBottom = 0
    }

    fun dismissHover() = TtsFloatPanel.getInstance().dismiss()

    fun dismissFloatMenu() = TtsFloatPanel.getInstance().dismissFloatMenu()

    fun releasePlayer() {
        val synthesizer = session.synthesizer ?: return
        // The engine is shut down before the session drops it, and the reader hears false only
        // afterwards.
        synthesizer.release()
        session.synthesizer = null
        ReaderMessageSender.getInstance().notifySynthesizerChanged(false)
    }

    companion object {
        private val instance = TtsReaderManager()

        @JvmStatic
        fun getInstance(): TtsReaderManager = instance
    }
}
