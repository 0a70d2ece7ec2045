package app.content

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * startActivityFunction is called on every open, and this class keeps no result.
 */
internal class ExternalBrowserContentOpener(
    val coroutineScope: CoroutineScope,
    val startActivityFunction: suspend () -> AppCompatActivity
) {
    /** Opens the URL outside the app, from the current activity. */
    fun open(url: String) {
        coroutineScope.launch { ExternalBrowserOpenTask(this@ExternalBrowserContentOpener, url)() }
    }
}
