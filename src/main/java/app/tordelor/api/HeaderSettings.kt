/*
 * Persists API answers as strings in SharedPreferences between starts: save writes one key, clear
 * removes several keys in one edit, and load returns the stored text, or for an ApiResult default
 * re-parses it into page hashes.
 */
package app.tordelor.api

import android.content.SharedPreferences

/**
 * The stored API answers, by key (helloResponseJson, siteConfigResponseJson ...), kept between starts
 * so that the app shows the last ones until new ones arrive.
 */
class HeaderSettings(private val preferences: SharedPreferences) {
    /** The text stored under key; for an ApiResult default, the page hashes read back from it. */
    fun load(key: String, default: Any): Any? {
        val text = preferences.getString(key, null) ?: return default
        if (default !is ApiResult) return text
        // Stored text that does not parse to Hashes yields the caller's default, not the parse
        // result.
        return ApiClient.parseResult(text, GeneralParser).takeIf { it is ApiSequencer.Hashes } ?: default
    }

    fun save(key: String, value: String) = preferences.edit().putString(key, value).apply()

    fun clear(vararg keys: String) = preferences.edit().apply { keys.forEach { remove(it) } }.apply()
}
