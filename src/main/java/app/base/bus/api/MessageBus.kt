/*
 * Routes a string message to named receivers held in a concurrent map, so registering and sending
 * may happen on different threads. Each send calls every receiver, and which answer counts as
 * first follows the map's iteration order, not registration order.
 */
package app.base.bus.api

import java.util.concurrent.ConcurrentHashMap

/**
 * Carries messages between the reader and the control code. Every registered receiver hears each
 * message; the answer is the first one that is not null.
 */
object MessageBus {
    private val receivers = ConcurrentHashMap<String, (String, String?) -> String?>()

    /**
     * A receiver registered again under the same name takes the old one's place.
     */
    @JvmStatic
    fun register(name: String, receiver: (type: String, data: String?) -> String?) {
        receivers[name] = receiver
    }

    @JvmStatic
    fun sendMessage(type: String, data: String?): String? =
        receivers.values.map { it(type, data) }.firstOrNull { it != null }
}
