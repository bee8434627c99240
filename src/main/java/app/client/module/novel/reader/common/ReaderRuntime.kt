/*
 * Tracks the app's activities and its started count through lifecycle callbacks that init
 * registers, and pushes a background flag into TtsReaderManager on every start and stop.
 * getTopActivity only knows activities created after init ran. postDelayed and reportEvent are
 * stateless helpers for the main thread and the log.
 */
package app.client.module.novel.reader.common

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.client.module.novel.reader.tts.TtsReaderManager

/**
 * The reader's view of the app: its activities, whether it is in the background, the main thread
 * and event reports.
 */
object ReaderRuntime {
    /**
     * Kept in creation order; an activity leaves the list when destroyed, not when stopped, so the
     * top one may be in the background.
     */
    private val activities = ArrayList<Activity>()
    private var startedCount = 0

    @JvmStatic
    fun init(application: Application) {
        activities.clear()
        startedCount = 0
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities += activity
            }

            override fun onActivityStarted(activity: Activity) {
                // Switching from A to B starts B (count 2) before A stops (count 1), so the flag
                // stays false; only the last stop, at 0, sets it true.
                TtsReaderManager.getInstance().inBackground = ++startedCount <= 0
            }

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                TtsReaderManager.getInstance().inBackground = --startedCount <= 0
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                activities -= activity
            }
        })
    }

    /**
     * The activity created last that is not destroyed yet.
     */
    @JvmStatic
    fun getTopActivity(): Activity? = activities.lastOrNull()

    @JvmStatic
    fun postDelayed(task: Runnable, delayMillis: Long) {
        // Each call makes a new main-looper Handler, so the task runs on the main thread whichever
        // thread calls.
        Handler(Looper.getMainLooper()).postDelayed(task, delayMillis)
    }

    @JvmStatic
    fun reportEvent(eventId: String, vararg values: String?) {
        // Example: reportEvent("open", "a", null) logs "open[a, null]" under the tag event.
        Log.i("event", eventId + values.toList())
    }
}
