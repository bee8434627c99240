// Stand-in for the outside library base.lib (not served by any registry).
package base.lib.core.api

import androidx.lifecycle.LifecycleOwner

/**
 * A listener added with an owner is removed when that owner is destroyed.
 */
interface Observable<T> {
    fun addListener(lifecycleOwner: LifecycleOwner, listener: T)
    fun removeListener(listener: T)
}
