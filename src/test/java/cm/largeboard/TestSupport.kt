/*
 * Helpers shared by the Robolectric tests: a local backend the app is pointed at, a loop that runs
 * the main looper until a condition holds, and a lifecycle owner the tests move by hand.
 */
package cm.largeboard

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import backend.BackendServer
import cm.lib.utils.UtilsMMkv
import org.robolectric.Shadows.shadowOf

/** Starts the backend stand-in on a free port of this machine and points the app at it. */
fun startBackend(): BackendServer = BackendServer(0).start().also {
    // Port 0 lets the system pick a free port. The URL is stored before any request is made, so
    // the app's next request goes to this server.
    UtilsMMkv.putString("base_url_key", "http://localhost:${it.port}")
}

/** Runs the main looper until done() holds, for at most five seconds. */
fun awaitMain(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 5000
    while (!done()) {
        // check throws IllegalStateException "timed out", which fails the test instead of hanging
        // it.
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(5)
        // Idling runs whatever was posted to the main looper while this thread slept.
        shadowOf(Looper.getMainLooper()).idle()
    }
}

class TestOwner : LifecycleOwner {
    /**
     * createUnsafe skips the main-thread checks. The owner starts RESUMED and stays there until a
     * test moves it.
     */
    val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
    override val lifecycle: Lifecycle get() = registry
}
