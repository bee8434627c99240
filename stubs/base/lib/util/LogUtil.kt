// Stand-in for the outside library base.lib (not served by any registry): logs to android.util.Log.
package base.lib.util

import android.util.Log
import org.json.JSONObject

object LogUtil {
    fun log(tag: String, msg: String, data: JSONObject) {
        Log.d(tag, "$msg $data")
    }
}
