/*
 * Shared between TtsReaderManager, which writes the synthesizer and flags, and TtsSynthesizer,
 * which writes playState and reads it in updateToneText. It starts paused with both navigation
 * flags false.
 */
package app.client.module.novel.reader.tts;

import app.client.module.novel.reader.tts.synth.TtsSynthesizer;
import sdk.common.novel.kit.player.state.PlayState;

/**
 * The reading session: the open player's synthesizer (null while none is open), its play state
 * and the chapter navigation flags.
 */
public class TtsSession {
    private static final TtsSession INSTANCE = new TtsSession();

    public TtsSynthesizer synthesizer;
    public PlayState playState = PlayState.PAUSE_PLAYING;
    public boolean previousEnabled;
    public boolean nextEnabled;

    public static TtsSession getInstance() {
        return INSTANCE;
    }

    public boolean isPlaying() {
        return playState == PlayState.PLAYING;
    }
}
