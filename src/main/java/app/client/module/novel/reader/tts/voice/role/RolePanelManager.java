/*
 * Keeps only a showing flag, set from RoleRepository's list at each voice start; with no roles it
 * turns false even while showing.
 */
package app.client.module.novel.reader.tts.voice.role;

/**
 * The role panel comes up with a voice start when the book has roles to choose from.
 */
public class RolePanelManager {
    private static final RolePanelManager INSTANCE = new RolePanelManager();

    public boolean showing;

    public static RolePanelManager getInstance() {
        return INSTANCE;
    }

    public void onVoiceStarted() {
        showing = !RoleRepository.getInstance().roles.isEmpty();
    }

    public void dismiss() {
        showing = false;
    }
}
