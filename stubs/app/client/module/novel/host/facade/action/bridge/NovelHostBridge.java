// Stand-in for the host app that embeds the reader, which is not rebuilt, nor its billing or
// sign-in: it keeps what it was asked, carries out an action by stopping its own voice and
// running the pending callback, and nothing is ever paid here.
package app.client.module.novel.host.facade.action.bridge;

import android.os.Bundle;

import app.client.module.pending.PendingRequest;

public class NovelHostBridge {
    public static boolean voicePlaying;
    public static int lastAction;
    public static Bundle lastExtras;
    public static boolean chargeMenuShown;

    public static void startAction(int action, Bundle extras) {
        lastAction = action;
        lastExtras = extras;
        voicePlaying = false;
        Runnable callback = PendingRequest.callback;
        PendingRequest.callback = null;
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * No billing here: the menu is shown and the book stays unpaid.
     */
    public static void showChargeMenu() {
        chargeMenuShown = true;
    }

    public static boolean isVoicePlaying() {
        return voicePlaying;
    }
}
