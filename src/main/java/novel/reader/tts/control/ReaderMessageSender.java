/*
 * Sends reader-side messages over MessageBus. notifySynthesizerChanged sends, through sendMessage,
 * a boolean as "true" or "false" under READER_MSG_CHANGE_SYNTHESIZER_DATA.
 */
package novel.reader.tts.control;

import app.base.bus.api.MessageBus;

public class ReaderMessageSender {

    public static final String READER_MSG_CHANGE_SYNTHESIZER_DATA = "READER_MSG_CHANGE_SYNTHESIZER_DATA";

    public static ReaderMessageSender instance;

    /**
     * Lazy single instance, created under the class lock with a second null check.
     */
    public static ReaderMessageSender getInstance() {
        if (instance == null) {
            synchronized (ReaderMessageSender.class) {
                if (instance == null) {
                    instance = new ReaderMessageSender();
                }
            }
        }
        return instance;
    }

    public final void sendMessage(String type, String data) {
        MessageBus.sendMessage(type, data);
    }

    public void notifySynthesizerChanged(boolean hasSynthesizer){
        sendMessage(READER_MSG_CHANGE_SYNTHESIZER_DATA, String.valueOf(hasSynthesizer));
    }
}
