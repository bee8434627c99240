/*
 * Each joke id has its own UtilsMMkv keys for the two flags, the two counts and the collection
 * flag; counts come back as text for display.
 */
package cm.largeboard.core.joke

import cm.lib.utils.UtilsMMkv

/**
 * Likes, complaints and collections per joke id, kept in UtilsMMkv. A joke is liked or
 * complained about at most once each, so a count moves only on the first one.
 */
class JokeRepository {

    fun getGoodCount(id: Int): String = UtilsMMkv.getLong("joke_good_count_$id").toString()

    fun getBadCount(id: Int): String = UtilsMMkv.getLong("joke_bad_count_$id").toString()

    fun isGood(id: Int): Boolean = UtilsMMkv.getBoolean("joke_good_$id")

    fun isBad(id: Int): Boolean = UtilsMMkv.getBoolean("joke_bad_$id")

    fun isCollected(id: Int): Boolean = UtilsMMkv.getBoolean("joke_collect_$id")

    /**
     * good true records a like, false a complaint.
     */
    fun setGoodOrBad(id: Int, good: Boolean) {
        val kind = if (good) "good" else "bad"
        // A repeat returns here, so the count stays: a first like takes a count of 4 to 5, a
        // second leaves 5. Likes and complaints are tracked apart, so one joke can have both.
        if (UtilsMMkv.getBoolean("joke_${kind}_$id")) return
        UtilsMMkv.putBoolean("joke_${kind}_$id", true)
        UtilsMMkv.putLong("joke_${kind}_count_$id", UtilsMMkv.getLong("joke_${kind}_count_$id") + 1)
    }

    fun toggleCollect(id: Int) {
        // Flips on every call; collecting has no once-only rule.
        UtilsMMkv.putBoolean("joke_collect_$id", !isCollected(id))
    }
}
