/*
 * Builds endpoint URLs by appending a fixed path to a base. getBaseUrl reads the setting on every
 * call, so a change applies to the next request.
 */
package cm.largeboard.core

import cm.lib.utils.UtilsMMkv

object UrlConstant {
    /**
     * The backend on this machine unless the base_url_key setting points elsewhere.
     */
    const val DEFAULT_BASE_URL = "http://localhost:8790"

    fun getBaseUrl(): String = UtilsMMkv.getString("base_url_key", DEFAULT_BASE_URL)

    fun getAccountBalanceUrl(base: String) = "$base/account/balance"

    fun getReceiveGoldUrl(base: String) = "$base/gold/receive"

    fun getConfigUrl(base: String) = "$base/config"

    fun getVideoListUrl(base: String) = "$base/video/list"
}
