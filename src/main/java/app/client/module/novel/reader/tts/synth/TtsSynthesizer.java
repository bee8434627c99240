/*
 * Wraps one TextToSpeech engine whose play state lives in TtsSession, so a text update speaks only
 * while the session says PLAYING. Each speak call flushes the queue, replacing whatever is still
 * being read with the whole current text. release stops and shuts the engine, after which
 * TtsReaderManager drops this object.
 */
package app.client.module.novel.reader.tts.synth;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import app.client.module.novel.reader.tts.TtsSession;
import sdk.common.novel.kit.player.state.PlayState;

/**
 * Reads the tone text aloud through the platform's TextToSpeech.
 */
public class TtsSynthesizer {
    private final TextToSpeech textToSpeech;
    /**
     * Only stored here; nothing in this class reads them.
     */
    public boolean previousEnabled;
    public boolean nextEnabled;
    public String toneText = "";

    public TtsSynthesizer(Context context) {
        // The init status is ignored.
        textToSpeech = new TextToSpeech(context, status -> {
        });
    }

    public void setPreviousEnabled(boolean enabled) {
        previousEnabled = enabled;
    }

    public void setNextEnabled(boolean enabled) {
        nextEnabled = enabled;
    }

    /**
     * The text to read; while playing, reading starts over with it.
     */
    public void updateToneText(String text) {
        toneText = text == null ? "" : text;
        if (TtsSession.getInstance().isPlaying()) {
            speak();
        }
    }

    public void setPlayState(PlayState state) {
        TtsSession.getInstance().playState = state;
        if (state == PlayState.PLAYING) {
            speak();
        } else {
            textToSpeech.stop();
        }
    }

    private void speak() {
        // "tone" is the utterance id for every call.
        textToSpeech.speak(toneText, TextToSpeech.QUEUE_FLUSH, null, "tone");
    }

    public void release() {
        textToSpeech.stop();
        textToSpeech.shutdown();
    }
}
