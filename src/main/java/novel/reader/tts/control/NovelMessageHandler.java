/*
 * Routes string-keyed messages from the reader and host to the TTS playback components and answers
 * their queries. handleMessage switches on the key, reads or changes state held in the TtsSession,
 * TtsReaderManager and TtsFloatPanel singletons and the role singletons, and returns a string.
 * Command messages return their own key, query messages return "true" or "false" (or a class
 * name), and an unknown key returns null. The previous and next flags are kept in TtsSession, so
 * each message pairs its new flag with the other's last stored value.
 */
package novel.reader.tts.control;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONObject;

import app.client.module.novel.host.facade.action.bridge.NovelHostBridge;
import app.client.module.novel.host.facade.config.TtsSupportParser;
import app.client.module.novel.reader.common.ReaderRuntime;
import app.client.module.novel.reader.tts.TtsReaderManager;
import app.client.module.novel.reader.tts.TtsSession;
import app.client.module.novel.reader.tts.synth.TtsSynthesizer;
import app.client.module.novel.reader.tts.voice.VoiceStartCallback;
import app.client.module.novel.reader.tts.voice.VoiceStartGuard;
import app.client.module.novel.reader.tts.voice.role.RolePanelManager;
import app.client.module.novel.reader.tts.voice.role.RoleRepository;
import app.client.module.pending.PendingRequest;
import app.client.module.runtime.context.AppContextHolder;
import novel.reader.tts.control.panel.TtsFloatPanel;
import sdk.common.novel.kit.player.state.PlayState;
import sdk.common.novel.kit.voice.role.support.MultiRoleSupport;
import sdk.common.novel.kit.widget.toast.AppToast;

public class NovelMessageHandler {

    public static final String NOVEL_MSG_TYPE_START_VOICE_TO_TTS = "NOVEL_MSG_TYPE_START_VOICE_TO_TTS";
    public static final String NOVEL_MSG_LOAD_CHAPTER_FAIL = "NOVEL_MSG_LOAD_CHAPTER_FAIL";

    public static final String NOVEL_MSG_TYPE_START_VOICE_TO_TOAST = "NOVEL_MSG_TYPE_START_VOICE_TO_TOAST";

    public static final String NOVEL_MSG_TYPE_IS_SUPPORT_TTS_MULTIROLES = "NOVEL_MSG_TYPE_IS_SUPPORT_TTS_MULTIROLES";


    public static final String NOVEL_MSG_TYPE_IS_PREVIOUS_ENABLE = "NOVEL_MSG_TYPE_IS_PREVIOUS_ENABLE";

    public static final String NOVEL_MSG_TYPE_IS_NEXT_ENABLE = "NOVEL_MSG_TYPE_IS_NEXT_ENABLE";

    public static final String NOVEL_MSG_TYPE_IS_PLAYING = "NOVEL_MSG_TYPE_IS_PLAYING";

    public static final String NOVEL_MSG_TYPE_PROGRESS_CHANGED = "NOVEL_MSG_TYPE_PROGRESS_CHANGED";

    public static final String NOVEL_MSG_TYPE_MAX_PROGRESS_CHANGED = "NOVEL_MSG_TYPE_MAX_PROGRESS_CHANGED";

    public static final String NOVEL_MSG_VOICE_SETTINGS_CHANGE = "NOVEL_MSG_VOICE_SETTINGS_CHANGE";
    public static final String NOVEL_MSG_SHOW_TING_FLOAT_MENU = "NOVEL_MSG_SHOW_TING_FLOAT_MENU";


    public static final String NOVEL_MSG_DISMISS_TING_FLOAT_MENU = "NOVEL_MSG_DISMISS_TING_FLOAT_MENU";

    public static final String NOVEL_MSG_SHOW_CHARGE_MENU = "NOVEL_MSG_SHOW_CHARGE_MENU";

    public static final String NOVEL_MSG_UPDATE_TONE_TEXT = "NOVEL_MSG_UPDATE_TONE_TEXT";

    public static final String NOVEL_MSG_START_TO_OPEN_PLAYER = "NOVEL_MSG_START_TO_OPEN_PLAYER";

    public static final String NOVEL_MSG_IS_OPEN = "NOVEL_MSG_IS_OPEN";
    public static final String NOVEL_MSG_IS_VOICE_PLAYING = "NOVEL_MSG_IS_VOICE_PLAYING";
    public static final String NOVEL_MSG_DISSMIS_HOVER = "NOVEL_MSG_DISSMIS_HOVER";
    public static final String NOVEL_MSG_CLICK_MULTI_ROLES = "NOVEL_MSG_CLICK_MULTI_ROLES";
    public static final String NOVEL_MSG_SELECTED_MULTI_ROLES = "NOVEL_MSG_SELECTED_MULTI_ROLES";
    public static final String NOVEL_MSG_SELECTED_SPEED = "NOVEL_MSG_SELECTED_SPEED";
    public static final String NOVEL_MSG_EXIT_VOICE = "NOVEL_MSG_EXIT_VOICE";
    public static final String NOVEL_MSG_GET_TOP_ACTIVITY = "NOVEL_MSG_GET_TOP_ACTIVITY";
    public static final String NOVEL_MSG_IS_IN_BACK = "NOVEL_MSG_IS_IN_BACK";

    public static NovelMessageHandler instance;

    /**
     * Creates the shared handler lazily under the class lock, with a second null check so that two
     * threads racing past the first check still build only one instance.
     */
    public static NovelMessageHandler getInstance() {
        if (instance == null) {
            synchronized (NovelMessageHandler.class) {
                if (instance == null) {
                    instance = new NovelMessageHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a string for the given key: a query answer, the key itself as an acknowledgement, or
     * null when no case matches.
     */
    public String handleMessage(String key, String data) {
        // Read once before the switch and possibly null, so every case that uses it checks for
        // null first.
        TtsSynthesizer synthesizer = TtsSession.getInstance().synthesizer;
        switch (key) {
            case NOVEL_MSG_TYPE_START_VOICE_TO_TTS: {
                // When the guard intercepts, the normal start is skipped and the float panel gets
                // no data.
                if (VoiceStartGuard.getInstance().shouldIntercept(true)) {
                    VoiceStartGuard guard = VoiceStartGuard.getInstance();
                    // Without a pending entity nothing goes to the host, but the role panel is
                    // still told the voice started.
                    if (guard.pendingEntity != null) {
                        // Hand the pending entity over to the host together with a callback
                        PendingRequest.type = 1;
                        PendingRequest.callback = new VoiceStartCallback(guard);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("entity", guard.pendingEntity);
                        NovelHostBridge.startAction(1001, bundle);
                    }
                } else {
                    TtsReaderManager.getInstance().refreshPlayer();
                    TtsFloatPanel.getInstance().updateData(data);
                    TtsReaderManager.getInstance().refreshPlayer();
                }
                // Runs on both the intercepted and the normal path.
                RolePanelManager.getInstance().onVoiceStarted();
                return NOVEL_MSG_TYPE_START_VOICE_TO_TTS;
            }
            case NOVEL_MSG_LOAD_CHAPTER_FAIL: {
                // Tears playback down in this order, stop, mark inactive, reset, hide the hover,
                // release, and only then shows the toast.
                TtsReaderManager.getInstance().stopPlayer();
                TtsReaderManager.getInstance().voiceActive = false;
                TtsReaderManager.getInstance().resetState();
                TtsReaderManager.getInstance().dismissHover();
                TtsReaderManager.getInstance().releasePlayer();
                AppToast.make(AppContextHolder.getContext(), "内容获取失败").show(false);
                return NOVEL_MSG_LOAD_CHAPTER_FAIL;
            }
            case NOVEL_MSG_TYPE_START_VOICE_TO_TOAST: {
                TtsFloatPanel.getInstance().updateData(data);
                TtsGuideUtils.parseLetterCount(data);
                // The session is marked paused now; ResumePlayingTask then sets the synthesizer to
                // PLAYING after 500 ms if one exists by then.
                TtsSession.getInstance().playState = PlayState.PAUSE_PLAYING;
                ReaderRuntime.postDelayed(new ResumePlayingTask(this), 500L);
                return NOVEL_MSG_TYPE_START_VOICE_TO_TOAST;
            }
            case NOVEL_MSG_TYPE_IS_SUPPORT_TTS_MULTIROLES: {
                // Gives "true" only when parsing yields an object with supported set; a null parse
                // gives "false".
                MultiRoleSupport info = TtsSupportParser.parse(data);
                return String.valueOf(info != null && info.supported);
            }
            case NOVEL_MSG_TYPE_IS_PREVIOUS_ENABLE: {
                try {
                    // Boolean.parseBoolean never throws: "TRUE" gives true, while null, "1" or
                    // "yes" give false. The catch covers the panel and synthesizer calls.
                    boolean preEnable = Boolean.parseBoolean(data);
                    TtsSession.getInstance().previousEnabled = preEnable;
                    // The panel needs both flags at once, so the next flag is read back from the
                    // session.
                    boolean nextEnable = TtsSession.getInstance().nextEnabled;
                    TtsFloatPanel.getInstance().setNavigationEnabled(preEnable, nextEnable);
                    if (synthesizer != null) {
                        synthesizer.setPreviousEnabled(preEnable);
                    }
                } catch (Exception e) {
                }
                return NOVEL_MSG_TYPE_IS_PREVIOUS_ENABLE;
            }
            case NOVEL_MSG_TYPE_IS_NEXT_ENABLE: {
                try {
                    boolean nextEnable = Boolean.parseBoolean(data);
                    TtsSession.getInstance().nextEnabled = nextEnable;
                    // Mirrors the previous-flag case, taking the previous flag from the session.
                    boolean preEnable = TtsSession.getInstance().previousEnabled;
                    TtsFloatPanel.getInstance().setNavigationEnabled(preEnable, nextEnable);
                    if (synthesizer != null) {
                        synthesizer.setNextEnabled(nextEnable);
                    }
                } catch (Exception e) {
                }
                return NOVEL_MSG_TYPE_IS_NEXT_ENABLE;
            }
            case NOVEL_MSG_TYPE_IS_PLAYING: {
                return String.valueOf(TtsSession.getInstance().isPlaying());
            }
            case NOVEL_MSG_TYPE_PROGRESS_CHANGED: {
                TtsFloatPanel floatPanel = TtsFloatPanel.getInstance();
                // Progress messages are dropped while the panel is hidden.
                if (floatPanel.showing) {
                    // -1 marks data that is not a number
                    int progress = -1;
                    try {
                        progress = Integer.parseInt(data);
                    } catch (Exception e) {
                    }
                    // "42" sets progress 42; "abc" leaves -1 and is skipped, and a literal "-1" is
                    // skipped as well.
                    if (progress != -1) {
                        floatPanel.setProgress(progress);
                    }
                }
                return NOVEL_MSG_TYPE_PROGRESS_CHANGED;
            }
            case NOVEL_MSG_TYPE_MAX_PROGRESS_CHANGED: {
                // The maximum is passed on as the raw string, unparsed here.
                TtsFloatPanel.getInstance().setMaxProgress(data);
                return NOVEL_MSG_TYPE_MAX_PROGRESS_CHANGED;
            }
            case NOVEL_MSG_VOICE_SETTINGS_CHANGE: {
                TtsFloatPanel.getInstance().applyVoiceSettings(data);
                TtsReaderManager.getInstance().refreshPlayer();
                return NOVEL_MSG_VOICE_SETTINGS_CHANGE;
            }
            case NOVEL_MSG_SHOW_TING_FLOAT_MENU: {
                try {
                    // Missing keys read as 0 through optInt; text that is not JSON throws and is
                    // only printed.
                    JSONObject menuRect = new JSONObject(data);
                    int left = menuRect.optInt("left");
                    int top = menuRect.optInt("top");
                    int right = menuRect.optInt("right");
                    int bottom = menuRect.optInt("bottom");
                    TtsReaderManager readerManager = TtsReaderManager.getInstance();
                    // Only a rect with a positive top replaces the stored one. A message with top
                    // 0 reuses the last stored rect, for example left 10, top 200, right 300,
                    // bottom 400 from an earlier message.
                    if (top > 0) {
                        readerManager.menuLeft = left;
                        readerManager.menuTop = top;
                        readerManager.menuRight = right;
                        readerManager.menuBottom = bottom;
                    }
                    // If no rect with a positive top was ever stored, the menu is not shown. The
                    // style comes from the manager, never from the message.
                    if (readerManager.menuTop > 0) {
                        TtsFloatPanel.getInstance().showFloatMenu(readerManager.menuLeft, readerManager.menuTop, readerManager.menuRight, readerManager.menuBottom, readerManager.menuStyle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return NOVEL_MSG_SHOW_TING_FLOAT_MENU;
            }
            case NOVEL_MSG_DISMISS_TING_FLOAT_MENU: {
                TtsReaderManager.getInstance().dismissFloatMenu();
                return NOVEL_MSG_DISMISS_TING_FLOAT_MENU;
            }
            case NOVEL_MSG_SHOW_CHARGE_MENU: {
                NovelHostBridge.showChargeMenu();
                return NOVEL_MSG_SHOW_CHARGE_MENU;
            }
            case NOVEL_MSG_UPDATE_TONE_TEXT: {
                // Tone text is dropped when no synthesizer exists.
                if (synthesizer != null) {
                    synthesizer.updateToneText(data);
                }
                return NOVEL_MSG_UPDATE_TONE_TEXT;
            }
            case NOVEL_MSG_START_TO_OPEN_PLAYER: {
                TtsReaderManager.getInstance().openPlayer();
                return NOVEL_MSG_START_TO_OPEN_PLAYER;
            }
            case NOVEL_MSG_IS_OPEN: {
                return String.valueOf(TtsReaderManager.getInstance().isOpen());
            }
            case NOVEL_MSG_IS_VOICE_PLAYING: {
                return String.valueOf(NovelHostBridge.isVoicePlaying());
            }
            case NOVEL_MSG_DISSMIS_HOVER: {
                TtsReaderManager.getInstance().dismissHover();
                return NOVEL_MSG_DISSMIS_HOVER;
            }
            case NOVEL_MSG_CLICK_MULTI_ROLES: {
                // Roles are updated before the panel closes.
                RoleRepository.getInstance().updateRoles(data);
                RolePanelManager.getInstance().dismiss();
                return NOVEL_MSG_CLICK_MULTI_ROLES;
            }
            case NOVEL_MSG_SELECTED_MULTI_ROLES: {
                try {
                    JSONObject voiceSettings = new JSONObject(data);
                    // optString gives "" for a missing key, so the event still goes out with empty
                    // parts.
                    String quality = voiceSettings.optString("quality");
                    String choose = voiceSettings.optString("choose");
                    ReaderRuntime.reportEvent("753", "click", "reader_setting",
                            RoleRepository.getInstance().buildStatSource(quality, choose), "novel", null,
                            null);

                    // Sits after the report inside the try, so data that is not JSON, or a failed
                    // report, leaves the panel open.
                    RolePanelManager.getInstance().dismiss();
                } catch (Exception e) {
                }
                return NOVEL_MSG_SELECTED_MULTI_ROLES;
            }
            case NOVEL_MSG_SELECTED_SPEED: {
                // Acknowledged with no other effect.
                return NOVEL_MSG_SELECTED_SPEED;
            }
            case NOVEL_MSG_EXIT_VOICE: {
                // Unlike a chapter-load failure, this neither stops nor releases the player; it
                // only clears the active flag and the hover.
                TtsReaderManager.getInstance().voiceActive = false;
                TtsReaderManager.getInstance().dismissHover();
                return NOVEL_MSG_EXIT_VOICE;
            }
            case NOVEL_MSG_GET_TOP_ACTIVITY: {
                Activity topActivity = ReaderRuntime.getTopActivity();
                if (topActivity != null) {
                    // Answers with the class name of the top activity, and with the key itself
                    // when there is none.
                    return topActivity.getClass().getName();
                }
                return NOVEL_MSG_GET_TOP_ACTIVITY;
            }
            case NOVEL_MSG_IS_IN_BACK: {
                return String.valueOf(TtsReaderManager.getInstance().inBackground);
            }
        }

        // An unknown key ends here with null.
        return null;
    }
}
