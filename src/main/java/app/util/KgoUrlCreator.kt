/*
 * Creates the app's URL objects (AppUrlConfig) from strings once the application has set the
 * suppliers. create checks that setup, returns null for a null string, and passes the string with
 * the three suppliers to AppUrlConfig, keeping the result only when it reports itself valid.
 * createKgoUrl turns that null into an exception.
 */
package app.util

import renvitro.AppUrlConfig

/**
 * Makes the app's URLs (RenviTro) from strings. The application sets the three suppliers at start:
 * the current page's URL, the site's base URL and the app's own scheme (its application id).
 */
object KgoUrlCreator {
    @JvmField
    var getAppUrl: (() -> String?)? = null

    @JvmField
    var getBaseUrl: (() -> String?)? = null

    @JvmField
    var getApplicationId: (() -> String?)? = null

    @JvmStatic
    fun isInitialized() = getAppUrl != null && getBaseUrl != null

    /** Null for a null URL or one that does not parse; throws before the suppliers are set. */
    @JvmStatic
    fun create(url: String?): AppUrlConfig? {
        if (!isInitialized()) {
            throw Exception("KgoUrlCreator.init() must be called before calling create()")
        }
        if (url == null) return null
        // isInitialized ignores this supplier, so a missing application id throws only here, after
        // the null check; create(null) still returns null without it.
        val getApplicationId = getApplicationId
            ?: throw UninitializedPropertyAccessException("lateinit property getApplicationId has not been initialized")
        return AppUrlConfig(url, getAppUrl, getBaseUrl, getApplicationId).takeIf { it.isValid }
    }
}

/** This URL as the app's URL model; throws for one that does not parse. */
fun String.createKgoUrl(): renvitro.RenviTro = checkNotNull(KgoUrlCreator.create(this)) { "Not a URL: $this" }

fun <T> T.singletonListOf(): List<T> = listOf(this)
