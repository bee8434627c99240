// Stand-in for the outside library cm.lib (not served by any registry): the base of the app's
// observable managers.
package cm.lib.core.im

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import base.lib.core.api.Observable
import java.util.concurrent.CopyOnWriteArrayList

open class CMObserver<T> : Observable<T> {
    private val listeners = CopyOnWriteArrayList<T>()

    override fun addListener(lifecycleOwner: LifecycleOwner, listener: T) {
        val lifecycle = lifecycleOwner.lifecycle
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
        listeners.addIfAbsent(listener)
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) removeListener(listener)
        })
    }

    override fun removeListener(listener: T) {
        listeners.remove(listener)
    }

    /**
     * Iterates over a snapshot, so a listener may remove itself while being told.
     */
    fun notifyListener(block: (T) -> Unit) {
        listeners.forEach(block)
    }
}
