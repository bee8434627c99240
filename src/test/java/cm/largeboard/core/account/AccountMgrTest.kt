/*
 * Checks the account manager's balance sync against a backend that answers with given account
 * data, with an empty body, or not at all. A listener registered in init records every totalCoin
 * it is told of, so a failed sync can be shown to send no update. Failures are detected through
 * Robolectric's count of shown toasts.
 */
package cm.largeboard.core.account

import androidx.lifecycle.Lifecycle
import cm.largeboard.TestOwner
import cm.largeboard.awaitMain
import cm.largeboard.bean.AccountInfoBean
import cm.largeboard.core.factory.MyFactory
import cm.largeboard.core.withdraw.IWithdrawMgr
import cm.largeboard.startBackend
import cm.lib.utils.UtilsMMkv
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountMgrTest {
    private val owner = TestOwner()
    private val accountMgr = MyFactory.sInstance.createInstance(IAccountMgr::class.java)
    private val updates = mutableListOf<Long>()

    init {
        accountMgr.addListener(owner, object : IAccountListener {
            override fun onAccountInfoUpdate(totalCoin: Long, data: AccountInfoBean?) {
                updates += totalCoin
            }
        })
    }

    @After
    fun tearDown() {
        owner.registry.currentState = Lifecycle.State.DESTROYED
    }

    @Test
    fun balanceSyncStoresTheAccount() {
        val server = startBackend().apply {
            balanceCoin = 25000
            wechatBind = 1
            wechatNickname = "小明"
            exchangeRate = 5000
            newerRed = 0
            // The null and 0 entries are sent as they are. All four are kept in the cash-out list,
            // while the minimum withdraw amount is expected to skip them and give 2000.
            cashOutCoins.apply { clear(); addAll(listOf(null, 0L, 5000L, 2000L)) }
        }
        accountMgr.asyncGetAccountAddBalance()
        awaitMain { updates.isNotEmpty() }
        server.stop()
        assertEquals(listOf(25000L), updates)
        assertEquals(25000L, accountMgr.getTotalCoin())
        // 25000 coins at 5000 coins a unit give 25000 / 5000 = 5.00, which BackendServer formats
        // with two decimals.
        assertEquals("5.00", accountMgr.getTotalMoney())
        // alipay_bind stays 0 and wechat_bind is 1, and the asserts tie 2 to the bound account and
        // 1 to the other.
        assertTrue(accountMgr.isBind(2))
        assertFalse(accountMgr.isBind(1))
        assertEquals("小明", accountMgr.getBindWechatName())
        assertEquals(5000L, accountMgr.getExchangeRate())
        // newer_red 0 must read as not taken, while the next test expects taken when no sync
        // succeeded.
        assertFalse(accountMgr.isTakeNewerRed())
        assertEquals(2000L, accountMgr.getMinWithdrawCoin())
        assertEquals(4, MyFactory.sInstance.createInstance(IWithdrawMgr::class.java).getCashOutList().size)
    }

    @Test
    fun failedOrEmptyResponseChangesNothing() {
        // A known balance is set first, so an unchanged 7 afterwards shows that neither failure
        // overwrote it.
        accountMgr.updateTotalCoin(7)
        val empty = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            // A length of -1 sends no body, giving a 200 answer with nothing to parse.
            createContext("/") { it.sendResponseHeaders(200, -1); it.close() }
            start()
        }
        UtilsMMkv.putString("base_url_key", "http://localhost:${empty.address.port}")
        accountMgr.asyncGetAccountAddBalance()
        // Each failure is expected to show exactly one toast. The second toast comes from a
        // refused connection after the server stops.
        awaitMain { ShadowToast.shownToastCount() == 1 }
        empty.stop(0)
        accountMgr.asyncGetAccountAddBalance()
        awaitMain { ShadowToast.shownToastCount() == 2 }
        assertEquals(emptyList<Long>(), updates)
        assertEquals(7L, accountMgr.getTotalCoin())
        assertTrue(accountMgr.isTakeNewerRed())
    }
}
