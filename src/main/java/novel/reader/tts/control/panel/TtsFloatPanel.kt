/*
 * Keeps one process-wide player panel and one float menu, both added straight into the content
 * view of whatever activity ReaderRuntime reports on top. updateData is the only call that builds
 * or re-attaches the panel. The setters only change views of a panel that exists and drop their
 * value otherwise. The lateinit views are replaced each time the panel is rebuilt, so they point
 * at the latest panel. dismiss removes both panel and menu, and a menu can be shown without the
 * panel.
 */
package novel.reader.tts.control.panel

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.client.module.novel.reader.common.ReaderRuntime
import app.client.module.novel.reader.tts.TtsSession
import org.json.JSONObject

/**
 * The floating player panel at the bottom of the top activity: chapter title, reading progress,
 * previous/next, voice settings and remaining minutes; and the float menu at the reader's
 * rectangle.
 */
class TtsFloatPanel private constructor() {
    @JvmField
    var showing = false
    var panel: LinearLayout? = null
        private set
    /**
     * These views exist only after the first successful show. Reading them earlier throws
     * UninitializedPropertyAccessException, which is why each setter checks panel first.
     */
    lateinit var titleView: TextView
    lateinit var progressBar: ProgressBar
    lateinit var previousView: Button
    lateinit var nextView: Button
    lateinit var settingsView: TextView
    lateinit var minutesView: TextView
    var menuView: TextView? = null

    /**
     * Shows the panel with the title of data, a JSON object; any other data is shown as it is.
     */
    fun updateData(data: String?) {
        if (!show()) return
        titleView.text = try {
            // optString gives an empty title when the key is missing. Null or text that is not a
            // JSON object makes JSONObject throw, and the catch then shows data itself.
            JSONObject(data).optString("title")
        } catch (e: Exception) {
            data
        }
    }

    private fun show(): Boolean {
        val activity = ReaderRuntime.getTopActivity() ?: return false
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return false
        // A panel still attached to the current top activity is kept. If another activity is now
        // on top, the old panel is removed and a fresh one is built there.
        if (showing && panel?.parent == content) return true
        dismiss()
        val newPanel = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        titleView = TextView(activity).also { newPanel.addView(it) }
        progressBar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal).also { newPanel.addView(it) }
        val buttons = LinearLayout(activity).also { newPanel.addView(it) }
        previousView = Button(activity).apply { text = "上一章" }.also { buttons.addView(it) }
        nextView = Button(activity).apply { text = "下一章" }.also { buttons.addView(it) }
        settingsView = TextView(activity).also { newPanel.addView(it) }
        minutesView = TextView(activity).also { newPanel.addView(it) }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the panel takes the full width and its
        // own height, pinned to the bottom of the content frame.
        content.addView(newPanel, FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM))
        panel = newPanel
        showing = true
        // The new buttons start enabled, so they are given the session's current previous and next
        // state.
        setNavigationEnabled(TtsSession.getInstance().previousEnabled, TtsSession.getInstance().nextEnabled)
        return true
    }

    fun dismiss() {
        dismissFloatMenu()
        (panel?.parent as? ViewGroup)?.removeView(panel)
        panel = null
        showing = false
    }

    fun setNavigationEnabled(previousEnabled: Boolean, nextEnabled: Boolean) {
        // After dismiss, the lateinit fields still hold the old panel's buttons; the null check
        // keeps updates off them and off properties never set.
        if (panel == null) return
        previousView.isEnabled = previousEnabled
        nextView.isEnabled = nextEnabled
    }

    fun setProgress(progress: Int) {
        if (panel != null) progressBar.progress = progress
    }

    /**
     * Data that is not a number leaves the maximum as it was.
     */
    fun setMaxProgress(data: String?) {
        // null or text such as "abc" returns before anything is done. With no panel the number is
        // dropped, not kept for later.
        val max = data?.toIntOrNull() ?: return
        if (panel != null) progressBar.max = max
    }

    fun applyVoiceSettings(data: String?) {
        if (panel != null) settingsView.text = data
    }

    fun showRemainingMinutes(minutes: Int) {
        if (panel != null) minutesView.text = "剩余约${minutes}分钟"
    }

    /**
     * Reading aloud takes about LETTERS_PER_MINUTE letters a minute; a started minute counts.
     */
    fun convertToMinutes(letters: Int): Int = (letters + LETTERS_PER_MINUTE - 1) / LETTERS_PER_MINUTE

    /**
     * style 1 is the darker menu.
     */
    fun showFloatMenu(left: Int, top: Int, right: Int, bottom: Int, style: Int) {
        // With no top activity nothing changes, not even an existing menu. Otherwise the old menu
        // is removed before the new one is added.
        val activity: Activity = ReaderRuntime.getTopActivity() ?: return
        dismissFloatMenu()
        val menu = TextView(activity).apply {
            text = "听书"
            gravity = Gravity.CENTER
            setBackgroundColor(if (style == 1) Color.GRAY else Color.LTGRAY)
        }
        // The menu fills the given rectangle in the content view's coordinates. Left 10, top 20,
        // right 110 and bottom 60 give a 100 by 40 view at margins 10 and 20.
        val params = FrameLayout.LayoutParams(right - left, bottom - top).apply {
            leftMargin = left
            topMargin = top
        }
        // Without a content view the menu is not added and menuView stays null, since the old menu
        // was already removed.
        activity.findViewById<ViewGroup>(android.R.id.content)?.addView(menu, params) ?: return
        menuView = menu
    }

    fun dismissFloatMenu() {
        (menuView?.parent as? ViewGroup)?.removeView(menuView)
        menuView = null
    }

    companion object {
        /**
         * convertToMinutes rounds up with it: 900 letters give (900 + 299) / 300 = 3 minutes, 901
         * give 4 and 0 give 0.
         */
        const val LETTERS_PER_MINUTE = 300
        /**
         * Built eagerly with the class, so every caller shares this one panel and its state.
         */
        private val instance = TtsFloatPanel()

        @JvmStatic
        fun getInstance(): TtsFloatPanel = instance
    }
}
