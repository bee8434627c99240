/*
 * Checks the joke rows built by MainActivity: their count, their start drawables and counters, and
 * how like, complain and collect taps change them. Each row is read through a freshly built
 * activity. Drawables are identified by the resource id Robolectric records when it loads them.
 */
package com.talletra.app

import android.graphics.drawable.Drawable
import cm.largeboard.R
import cm.largeboard.databinding.ItemJokeListBinding
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JokeListTest {
    private fun firstRow(): ItemJokeListBinding {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Three rows are expected, one per joke in the raw resource.
        assertEquals(3, activity.listView.childCount)
        return ItemJokeListBinding.bind(activity.listView.getChildAt(0))
    }

    /**
     * createdFromResId is Robolectric's record of the resource a drawable was loaded from.
     */
    private fun resId(drawable: Drawable?) = shadowOf(drawable).createdFromResId

    @Test
    fun likeComplainAndCollectChangeTheRow() {
        var row = firstRow()
        assertEquals(R.drawable.joke_itme_arrow_blue, resId(row.ivArrow.drawable))
        assertEquals("0", row.tvGood.text.toString())
        row.tvGood.performClick()
        row.tvBad.performClick()
        row.ivCollect.performClick()
        // A new activity is built here, so the counts and selected drawables below must outlive
        // the activity that was tapped.
        row = firstRow()
        assertEquals("1", row.tvGood.text.toString())
        assertEquals("1", row.tvBad.text.toString())
        assertEquals(R.drawable.ic_good_select, resId(row.tvGood.compoundDrawablesRelative[0]))
        assertEquals(R.drawable.ic_bad_select, resId(row.tvBad.compoundDrawablesRelative[0]))
        assertEquals(R.drawable.ic_collect_select, resId(row.ivCollect.drawable))
    }

    @Test
    fun secondLikeDoesNotCountTwice() {
        val row = firstRow()
        row.tvGood.performClick()
        // The second tap must leave the count at 1 and the row selected, neither undoing nor
        // doubling the like.
        row.tvGood.performClick()
        assertEquals("1", row.tvGood.text.toString())
        assertEquals(R.drawable.ic_good_select, resId(row.tvGood.compoundDrawablesRelative[0]))
    }
}
