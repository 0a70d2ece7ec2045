package app.config

import android.content.SharedPreferences
import android.os.Bundle
import androidx.core.content.edit
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.Flow

class LaunchUrlStore(
  bundle: Bundle,
  val preferences: SharedPreferences
) {
  val tordelorUrl = (bundle.getString("TordelorURL") ?: "").trim()

  /**
   * Replay of 1 hands late collectors the latest pair; the unbounded extra buffer means tryEmit
   * never fails.
   */
  val urlChannel: MutableSharedFlow<UrlPair> = MutableSharedFlow(replay = 1, extraBufferCapacity = Int.MAX_VALUE)

  val urlState: SharedFlow<UrlPair> = urlChannel.asSharedFlow()

  init {
    val urlPair = lazy { UrlPair(resolveLaunchUrl(), resolveLaunchUrl()) }
    // Resolved before the edit below stores tordelorUrl, so it compares against the previous
    // launch's stored value.
    urlChannel.tryEmit(urlPair.value)
    preferences.edit {
      putString("launch_url", tordelorUrl)
    }
  }

  // The bundled URL wins when it differs from the last launch URL; otherwise the stored one is used.
  fun resolveLaunchUrl(): String {
    // Trimmed so stray whitespace in the stored value is not taken as a changed URL.
    val current = preferences.getString("launch_url", null)?.trim()
    return when (current) {
      tordelorUrl -> null
      else -> tordelorUrl
    } ?:
      preferences.getString("TordelorURL", null)?.trim() ?: tordelorUrl
  }

  fun currentUrl(): String = resolveLaunchUrl()

  /** The launch URL as a configuration keyed by it: each change is a new one. */
  val urlConfig: Flow<UrlConfig?> get() = urlState

  /** Publishes launch URL changes to urlChannel's collectors. */
  val changes = Changes()

  inner class Changes {
    fun publish(change: LaunchUrlChange) {
      urlChannel.tryEmit(change)
    }
  }
}

/** The launch URL before and after a change. */
data class UrlPair(val old: String, val new: String) : UrlConfig(new)

typealias LaunchUrlChange = UrlPair
