/*
 * Resumes, once, a start that VoiceStartGuard held back.
 */
package app.client.module.novel.reader.tts.voice;

import app.client.module.novel.reader.tts.TtsReaderManager;

/**
 * Runs when the host has handed the audio over: the held start goes ahead.
 */
public class VoiceStartCallback implements Runnable {
    private final VoiceStartGuard guard;

    public VoiceStartCallback(VoiceStartGuard guard) {
        this.guard = guard;
    }

    @Override
    public void run() {
        if (guard.pendingEntity != null) {
            // Cleared before refreshing, so a second run finds null and does nothing;
            // refreshPlayer itself does nothing when no player is open.
            guard.pendingEntity = null;
            TtsReaderManager.getInstance().refreshPlayer();
        }
    }
}
