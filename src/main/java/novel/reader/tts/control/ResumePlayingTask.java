/*
 * Runnable posted by the handler 500 ms after a toast message pauses playback; when run, it sets
 * the current synthesizer, if any, to PLAYING.
 */
package novel.reader.tts.control;

import app.client.module.novel.reader.tts.TtsSession;
import app.client.module.novel.reader.tts.synth.TtsSynthesizer;
import sdk.common.novel.kit.player.state.PlayState;

public class ResumePlayingTask implements Runnable {

    public ResumePlayingTask(NovelMessageHandler handler) {
    }

    @Override
    public void run() {
        TtsSynthesizer synthesizer = TtsSession.getInstance().synthesizer;
        if (synthesizer != null) {
            synthesizer.setPlayState(PlayState.PLAYING);
        }
    }
}
