/*
 * Keeps the guide TTS ids and the last letter count parsed from message data. isNotGuideTtsId
 * tells guide ids from others and pauses the session on a guide id. parseLetterCount stores the
 * count and shows it as remaining minutes, and getRemainingLetters converts the stored count with
 * the same panel conversion.
 */
package novel.reader.tts.control;

import org.json.JSONObject;

import app.client.module.novel.reader.tts.TtsSession;
import novel.reader.tts.control.panel.TtsFloatPanel;
import sdk.common.novel.kit.player.state.PlayState;

public abstract class TtsGuideUtils {
    public static String payTtsId = "guide_tts_id_pay";
    public static String multiEndTtsId = "guide_tts_id_multi_end";
    public static String jiliVideoTtsId = "guide_tts_id_jili_video";
    public static String mobileNetworkTtsId = "guide_tts_id_mobile_network";
    public static String offShelfTtsId = "guide_tts_id_off_shelf";
    public static String networkDisconnectTtsId = "guide_tts_id_network_disconnect";
    /**
     * Shared static state, written only by parseLetterCount and read by getRemainingLetters.
     */
    public static int letterCount = 0;

    /**
     * A match with any of the six ids pauses the session and returns false; any other id, null
     * included, returns true.
     */
    public static boolean isNotGuideTtsId(String ttsId) {
        if (payTtsId.equals(ttsId) ||
                multiEndTtsId.equals(ttsId) ||
                offShelfTtsId.equals(ttsId) ||
                jiliVideoTtsId.equals(ttsId) ||
                mobileNetworkTtsId.equals(ttsId) ||
                networkDisconnectTtsId.equals(ttsId)) {
            TtsSession.getInstance().playState = PlayState.PAUSE_PLAYING;
            return false;
        }
        return true;
    }

    public static int getRemainingLetters(){
        return TtsFloatPanel.getInstance().convertToMinutes(letterCount);
    }

    /**
     * Data that is not JSON, or that lacks a "context" object, ends in the catch and keeps the
     * previous letterCount; a missing "letterCount" key stores 0.
     */
    public static void parseLetterCount(String data) {
        try {
            JSONObject jsonObj = new JSONObject(data);
            JSONObject contextObj = jsonObj.optJSONObject("context");
            letterCount = contextObj.optInt("letterCount");
            int minutes = TtsFloatPanel.getInstance().convertToMinutes(letterCount);
            // The remaining minutes are shown only when the conversion yields more than zero.
            if (minutes > 0){
                TtsFloatPanel.getInstance().showRemainingMinutes(minutes);
            }
        } catch (Exception e) {
        }
    }
}
