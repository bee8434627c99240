/*
 * Shared network helpers. requestHttp posts a form on one background thread and returns a Result
 * on the main thread; parseResult turns the body into a BaseBean through Gson; handleResult runs
 * success code or toasts the failure. Callers chain them in that order inside the callback.
 */
package cm.largeboard.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.client.module.runtime.context.AppContextHolder
import cm.largeboard.bean.BaseBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

/**
 * One thread, so requests run one at a time in order; a slow one, up to 5 s to connect and 5 s to
 * read, delays the rest.
 */
private val httpExecutor = Executors.newSingleThreadExecutor()

/**
 * Posts the params as a form off the main thread; the body, or the failure, comes back on the
 * main thread.
 */
fun requestHttp(url: String, params: Map<String, Any?>, callback: (Result<String>) -> Unit) {
    httpExecutor.execute {
        val result = runCatching {
            val form = params.entries.joinToString("&") {
                // Only values are encoded, and null becomes empty: "a" to 1 and "b" to null give
                // "a=1&b=".
                it.key + "=" + URLEncoder.encode(it.value?.toString() ?: "", "UTF-8")
            }
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.outputStream.use { it.write(form.toByteArray()) }
                // Any status but 200 fails with a message such as "HTTP 404".
                check(connection.responseCode == HttpURLConnection.HTTP_OK) { "HTTP ${connection.responseCode}" }
                connection.inputStream.bufferedReader().use { it.readText() }
            } finally {
                // Also runs when the request fails.
                connection.disconnect()
            }
        }
        // The callback always runs, failures included, since runCatching caught them.
        Handler(Looper.getMainLooper()).post { callback(result) }
    }
}

/**
 * The body of a successful request, or "" for a failed one.
 */
fun getResultString(result: Result<String>): String = result.getOrNull() ?: ""

/**
 * The bean in the body of a successful request, or null for a failed request or an empty or
 * unreadable body.
 */
inline fun <reified T> parseResult(result: Result<String>): BaseBean<T>? = try {
    // The reified T lets the TypeToken keep the data type, so BaseBean<List<VideoBean>> reads a
    // list.
    Gson().fromJson(getResultString(result), object : TypeToken<BaseBean<T>>() {}.type)
} catch (e: Exception) {
    null
}

/**
 * Runs block only for a bean with code 0; otherwise toasts the server's message. Returns whether
 * block ran.
 */
fun <T> handleResult(bean: BaseBean<T>?, block: () -> Unit): Boolean {
    if (bean != null && bean.code == 0) {
        block()
        return true
    }
    // Runs on the main thread from requestHttp callbacks; a null bean or a missing message shows
    // the fixed fallback text.
    Toast.makeText(AppContextHolder.getContext(), bean?.message ?: "网络异常，请稍后重试", Toast.LENGTH_SHORT).show()
    return false
}
