package requests

import android.os.Handler
import android.os.Looper
import logging.Logger
import menus.MenuData
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import site.AppSwitcher

/**
 * Fetches one of the current site's menus ("navigation" or "user") from
 * `<site>/tordelor/<type>menu.json` and hands it to AppSwitcher on the main thread.
 */
class MenuRequest(private val type: String) {
    /** Blocks: call it off the main thread. A failure is only logged. */
    fun send() {
        val site = AppSwitcher.siteUrl ?: return
        try {
            val request = Request.Builder().url("${site.trimEnd('/')}/tordelor/${type}menu.json").build()
            val body = client.newCall(request).execute().use { it.body?.string() } ?: return
            val menu = MenuData.fromResponse(JSONObject(body).getJSONObject("response"))
            Handler(Looper.getMainLooper()).post {
                if (type == "user") AppSwitcher.userMenu = menu else AppSwitcher.navigationMenu = menu
            }
        } catch (e: Exception) {
            Logger.error(e, "$type menu request failed")
        }
    }

    private companion object {
        val client = OkHttpClient()
    }
}
