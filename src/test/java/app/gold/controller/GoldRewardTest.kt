/*
 * Checks GoldRewardController and GoldService against a local BackendServer under Robolectric.
 * Each test starts a fresh server, so the balance starts at 0 and check-in at false, and stops it
 * afterwards. Grant callbacks are awaited by running the main looper until a result is set. JUnit
 * builds a new test object per test, so each test has its own TestOwner, destroyed at the end.
 */
package app.gold.controller

import androidx.lifecycle.Lifecycle
import backend.BackendServer
import cm.largeboard.TestOwner
import cm.largeboard.awaitMain
import cm.largeboard.core.charge.Type
import cm.largeboard.core.factory.MyFactory
import cm.largeboard.startBackend
import com.talletra.app.MainActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GoldRewardTest {
    private lateinit var server: BackendServer
    private val owner = TestOwner()
    private val service = MyFactory.sInstance.createInstance(GoldService::class.java)

    @Before
    fun setUp() {
        server = startBackend()
    }

    @After
    fun tearDown() {
        server.stop()
        // Destroying the owner ends the lifecycle that the requests and listeners were given.
        owner.registry.currentState = Lifecycle.State.DESTROYED
    }

    @Test
    fun requestGoldGetsTheGrantedAmount() {
        var result: Triple<Boolean, Int, Int>? = null
        GoldRewardController.create().requestGold(owner, Type.TOOL_TASK, keep = 2) { ok, amount, keep ->
            result = Triple(ok, amount, keep)
        }
        awaitMain { result != null }
        // No amount is named, so the grant is BackendServer's default of 50 for that reward, and
        // keep comes back unchanged as 2.
        assertEquals(Triple(true, 50, 2), result)
        assertEquals(50L, server.balanceCoin)
        // A successful grant is expected to mark the daily task done.
        assertTrue(service.isDailyDone())
    }

    @Test
    fun twoRequestsInFlightEachGetTheirOwnResult() {
        val results = mutableMapOf<Type, Pair<Boolean, Int>>()
        // Both requests are in flight at once. CHECK_IN takes its default of 100 while
        // INSPIRE_VIDEO names 70, so swapped callbacks would show in the map.
        GoldRewardController.create().requestGold(owner, Type.CHECK_IN) { ok, amount, _ -> results[Type.CHECK_IN] = ok to amount }
        GoldRewardController.create().requestGold(owner, Type.INSPIRE_VIDEO, amount = 70) { ok, amount, _ ->
            results[Type.INSPIRE_VIDEO] = ok to amount
        }
        awaitMain { results.size == 2 }
        assertEquals(mapOf(Type.CHECK_IN to (true to 100), Type.INSPIRE_VIDEO to (true to 70)), results)
    }

    @Test
    fun refusedGrantCallsBackFalse() {
        var result: Boolean? = null
        // With checkedIn set, the server refuses another check-in with code 1, and that must reach
        // the callback as false.
        server.checkedIn = true
        GoldRewardController.create().requestGold(owner, Type.CHECK_IN) { ok, _, _ -> result = ok }
        awaitMain { result != null }
        assertEquals(false, result)
    }

    @Test
    fun showVideoAdRunsObserverWhenTheVideoCompletes() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val heard = mutableListOf<String>()
        service.addListener(owner, object : RewardListener {
            override fun onVideoStart() { heard += "start" }
            override fun onVideoComplete() { heard += "complete" }
            override fun onVideoClose() { heard += "close" }
        })
        service.showVideoAd(activity, owner, 1) { heard += "observer" }
        // heard is checked without awaitMain, so every callback has run inside showVideoAd, with
        // the observer after complete and before close.
        assertEquals(listOf("start", "complete", "observer", "close"), heard)
    }
}
