// Stand-in for the app's backend server, which can't be had here: a small HTTP server on this
// machine that keeps the account's balance, grants gold, serves the reward config and pages the
// call-show videos of stubs/backend/videos.json. Runs on the plain JVM (no android.*).
// Start: mvn -B -q compile exec:java -Dexec.mainClass=backend.BackendServer [-Dexec.args=PORT]
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class BackendServer(port: Int = DEFAULT_PORT, videoFile: File = File("stubs/backend/videos.json")) {
    var balanceCoin = 0L
    var exchangeRate = 10000L
    var alipayBind = 0
    var wechatBind = 0
    var wechatNickname: String? = null
    var newerRed = 0
    val cashOutCoins = mutableListOf<Long?>(3000L, 10000L, 50000L)

    /** Coins a reward type (its code) grants when the request names no amount; other types are refused. */
    val rewards = mutableMapOf(1 to 100L, 2 to 300L, 3 to 50L, 4 to 500L)
    var checkedIn = false
    var configUpdateTime = System.currentTimeMillis()
    private var grantCount = 0
    private val videos = JsonParser.parseString(videoFile.readText()).asJsonArray.map { it.asJsonObject }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val port: Int get() = server.address.port

    init {
        handle("/account/balance") { account() }
        handle("/gold/receive") { receiveGold(it) }
        handle("/config") {
            ok(listOf("check_in", "inspire_video", "url", "tool_task", "home_footer", "charge_info")
                .associateWith { emptyMap<String, Any>() } + ("update_time" to configUpdateTime))
        }
        handle("/video/list") { videoList(it) }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(path: String, answer: (Map<String, String>) -> Map<String, Any?>) {
        server.createContext(path) { exchange: HttpExchange ->
            val params = exchange.requestBody.bufferedReader().readText().split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val body = synchronized(this) { Gson().toJson(answer(params)) }.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }

    private fun ok(data: Any?) = mapOf("code" to 0, "message" to "ok", "data" to data)

    private fun refuse(message: String) = mapOf("code" to 1, "message" to message, "data" to null)

    private fun account() = ok(mapOf(
        "balance_coin" to balanceCoin,
        "total_money" to "%.2f".format(balanceCoin.toDouble() / exchangeRate),
        "alipay_bind" to alipayBind,
        "wechat_bind" to wechatBind,
        "wechat_nickname" to wechatNickname,
        "exchange_rate" to exchangeRate,
        "newer_red" to newerRed,
        "cashout_money_list" to cashOutCoins.map { mapOf("coin" to it) }
    ))

    /** A check-in (type 1) is granted once. */
    private fun receiveGold(params: Map<String, String>): Map<String, Any?> {
        val type = params["type"]?.toIntOrNull()
        val reward = rewards[type] ?: return refuse("unknown reward")
        if (type == 1 && checkedIn) return refuse("already checked in")
        if (type == 1) checkedIn = true
        val amount = params["amount"]?.toLongOrNull() ?: 0L
        val coin = if (amount > 0) amount else reward
        balanceCoin += coin
        return ok(mapOf("coin" to coin, "coin_detail_id" to ++grantCount))
    }

    /** RECOMMEND lists all, TAG those with the tag, SEARCH those whose name holds the value; PAGE_SIZE a page. */
    private fun videoList(params: Map<String, String>): Map<String, Any?> {
        val value = params["value"] ?: ""
        val page = params["page"]?.toIntOrNull() ?: 1
        val matching = videos.filter { video: JsonObject ->
            when (params["type"]) {
                "TAG" -> video.get("tag")?.asString == value
                "SEARCH" -> video.get("pc_templateName")?.asString?.contains(value) == true
                else -> true
            }
        }
        return ok(matching.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE))
    }

    companion object {
        const val DEFAULT_PORT = 8790
        const val PAGE_SIZE = 2

        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendServer(args.firstOrNull()?.toInt() ?: DEFAULT_PORT).start()
            println("backend stand-in on http://localhost:${server.port}")
        }
    }
}
