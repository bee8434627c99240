/*
 * Launches MainActivity under Robolectric and waits until an account amount is filled in or a
 * toast appears. It then prints each joke row with its like and complaint counts, and a last line
 * with the toast text or the coin total. It asserts nothing and only produces output.
 */
package com.talletra.app

import cm.largeboard.awaitMain
import cm.largeboard.core.account.IAccountMgr
import cm.largeboard.core.factory.MyFactory
import cm.largeboard.databinding.ItemJokeListBinding
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The app's start under Robolectric, its host here; prints what the launcher Activity shows.
 * Not part of the test run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val account = MyFactory.sInstance.createInstance(IAccountMgr::class.java)
        // Either outcome ends the wait: a filled amount means the sync answered, and a toast is
        // taken as its failure.
        awaitMain { account.getTotalMoney().isNotEmpty() || ShadowToast.shownToastCount() > 0 }
        for (i in 0 until activity.listView.childCount) {
            // bind wraps the row views MainActivity already inflated, giving typed access to their
            // fields.
            val row = ItemJokeListBinding.bind(activity.listView.getChildAt(i))
            println("${row.tvContent.text}\n    赞 ${row.tvGood.text}   吐槽 ${row.tvBad.text}")
        }
        println("account: " + (ShadowToast.getTextOfLatestToast() ?: "${account.getTotalCoin()} coins"))
    }
}
