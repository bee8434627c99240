/*
 * Decides from NovelHostBridge.isVoicePlaying whether a voice start must wait. The single
 * instance's pendingEntity is the hand-off to VoiceStartCallback, which clears it and resumes the
 * player.
 */
package app.client.module.novel.reader.tts.voice;

import java.io.Serializable;

import app.client.module.novel.host.facade.action.bridge.NovelHostBridge;

/**
 * Holds a voice start back while the host app's own voice is playing; the held start waits as
 * pendingEntity until the host hands the audio over.
 */
public class VoiceStartGuard {
    public static final String PENDING_VOICE_START = "pending_voice_start";
    private static final VoiceStartGuard INSTANCE = new VoiceStartGuard();

    public Serializable pendingEntity;

    public static VoiceStartGuard getInstance() {
        return INSTANCE;
    }

    /**
     * keepPending: an intercepted start is kept as pendingEntity.
     */
    public boolean shouldIntercept(boolean keepPending) {
        boolean intercept = NovelHostBridge.isVoicePlaying();
        // With keepPending false the start is refused and nothing is held, so the callback later
        // does nothing; a start that is not intercepted leaves an earlier pendingEntity in place.
        if (intercept && keepPending) {
            pendingEntity = PENDING_VOICE_START;
        }
        return intercept;
    }
}
