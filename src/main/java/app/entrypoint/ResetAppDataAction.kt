/*
 * Wipes the global, app and per-site preferences, then clears cookies along two paths that share
 * one Callback, and finally closes any dialog held by the user content handler. The per-site pass
 * depends on the site list being captured before the app preferences are cleared. Callback
 * receives an AtomicInteger of 2 together with onResetFinished, one count for each of the two
 * cookie-clearing calls that are handed that callback.
 */
package app.entrypoint

import android.content.Context
import android.content.SharedPreferences
import app.config.WebCookies
import app.preferences.Callback
import cookies.SessionCookies
import logging.Logger
import privacy.audit.PreferencesProvider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.HashSet
import java.util.concurrent.atomic.AtomicInteger

// Clears all stored preferences and cookies, then dismisses the open dialog.
class ResetAppDataAction(private val dependencies: EntryPointDependenciesImpl) : () -> Unit {
    override fun invoke() {
        val context: Context = dependencies.appContext
        val onResetFinished = ResetCompletionHandler(dependencies)
        // Loads the site list from storage if it is not yet held, before the app
        // preferences that hold it are cleared, so every site gets cleared.
        if (PreferencesProvider.siteIdsList == null) {
            PreferencesProvider.siteIdsList = PreferencesProvider.readString("SiteIdsList", null)
        }
        PreferencesProvider.getGlobalPreferences().edit().clear().apply()
        if (PreferencesProvider.getAppPreferences() != null) {
            PreferencesProvider.getAppPreferences().edit().clear().apply()
        }
        val sites = HashSet<String>()
        // Unparsable text is logged and yields an empty object, so no site is cleared. A missing
        // list gives null, with the same effect.
        val siteListAsJSON: JSONObject? = try {
            if (PreferencesProvider.siteIdsList != null) JSONObject(PreferencesProvider.siteIdsList) else null
        } catch (ex: Exception) {
            Logger.error("getSiteListAsJSON Exception: " + ex.toString())
            JSONObject()
        }
        if (siteListAsJSON != null) {
            // Only top-level keys are taken as site ids, and their values are ignored.
            val iterator = siteListAsJSON.keys()
            while (iterator.hasNext()) {
                sites.add(iterator.next())
            }
        }
        // A site whose preferences come back null is skipped.
        for (itemId in sites) {
            val sitePrefs: SharedPreferences? = PreferencesProvider.getSitePreferences(itemId)
            if (sitePrefs != null) {
                sitePrefs.edit().clear().apply()
            }
        }
        val atomicInteger = AtomicInteger(2)
        val callback = Callback(atomicInteger, onResetFinished)
        Logger.info("clearing all cookies - RESET")
        val lock = SessionCookies.LOCK
        if (lock != null) {
            synchronized(lock) {
                GlobalScope.launch(block = ClearCookiesTask(callback))
            }
        }
        // This is the second cookie path, and it gets the same callback as ClearCookiesTask.
        WebCookies.clearCookies(context, callback)
        val router = dependencies.userContentHandler
        val dialog = router.dialog
        if (dialog != null) {
            dialog.dismiss()
        }
        // The dialog reference is dropped whether or not one was set.
        router.dialog = null
    }
}
