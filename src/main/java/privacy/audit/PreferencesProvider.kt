/*
 * Opens SharedPreferences files in private mode under the package name and keeps the global and
 * app handles in static fields, so later reads reuse them until the fields are nulled. The app
 * file also backs the string helpers and the two values mirrored in memory, which refresh copies
 * in; the current site comes from AppSwitcher, not storage.
 */
package privacy.audit

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import site.AppSwitcher
import welbemex.tordelor.application.TordelorApplication

/**
 * The app's stored preferences: global ones (`<prefix>.GlobalPrefs`), the app's own
 * (`<prefix>.AppPreferences`: LastRootServer, LastAppUrl, SiteIdsList, permission flags) and one
 * file per site (`<prefix>.SitePrefs.<site id>`). The prefix is the application id.
 */
object PreferencesProvider {
    /** Cached files; nulled when the app switches sites, and opened again on the next read. */
    @JvmStatic
    var appPrefs: SharedPreferences? = null

    @JvmStatic
    var userPrefs: SharedPreferences? = null

    @JvmStatic
    var globalPrefs: SharedPreferences? = null

    @JvmStatic
    var sitePrefs: SharedPreferences? = null

    /** JSON object whose keys are the ids of the sites that have preferences. */
    @JvmStatic
    var siteIdsList: String? = null

    @JvmStatic
    var lastAppUrl: String? = null

    /** The application, TordelorApplication.instance. */
    @JvmStatic
    val context: Context
        get() = TordelorApplication.instance

    /**
     * The file name is the prefix, a dot and the name: for package a.b, GlobalPrefs opens
     * a.b.GlobalPrefs.
     */
    private fun open(name: String) = context.getSharedPreferences("${getPreferencesPrefix()}.$name", Context.MODE_PRIVATE)

    @JvmStatic
    fun getApplicationId(): String = context.packageName

    @JvmStatic
    fun getPreferencesPrefix(): String = getApplicationId()

    @JvmStatic
    fun getGlobalPreferences(): SharedPreferences = globalPrefs ?: open("GlobalPrefs").also { globalPrefs = it }

    @JvmStatic
    fun getAppPreferences(): SharedPreferences = appPrefs ?: open("AppPreferences").also { appPrefs = it }

    /**
     * Not kept in a field; the site id is URI-encoded, so id a/b names the file SitePrefs.a%2Fb.
     */
    @JvmStatic
    fun getSitePreferences(siteId: String): SharedPreferences = open("SitePrefs.${Uri.encode(siteId)}")

    @JvmStatic
    fun readString(key: String, defaultValue: String?): String? = getAppPreferences().getString(key, defaultValue)

    /**
     * apply saves in the background; the new value can be read back at once.
     */
    @JvmStatic
    fun putString(key: String, value: String?) = getAppPreferences().edit().putString(key, value).apply()

    @JvmStatic
    fun getLastRootServer(): String? = readString("LastRootServer", null)

    @JvmStatic
    fun setLastRootServer(url: String?) = putString("LastRootServer", url)

    /** The URL of the site the app shows, once one is chosen. */
    @JvmStatic
    fun getCurrentSite(): String? = AppSwitcher.siteUrl

    /**
     * True as soon as any site URL is set.
     */
    @JvmStatic
    fun isInitialized(): Boolean = getCurrentSite() != null

    /** Reads the values kept in memory from storage again. */
    @JvmStatic
    fun refresh() {
        // Each is null when its key is missing.
        siteIdsList = readString("SiteIdsList", null)
        lastAppUrl = readString("LastAppUrl", null)
    }

    /** The application's manifest meta-data, such as AppRequiresGeolocation. */
    @JvmStatic
    fun getConfig(): Bundle? =
        context.packageManager.getApplicationInfo(getApplicationId(), PackageManager.GET_META_DATA).metaData
}
