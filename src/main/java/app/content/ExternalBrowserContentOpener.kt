package app.content

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope

/**
 * startActivityFunction is called on every open, and this class keeps no result.
 */
internal class ExternalBrowserContentOpener(
    val coroutineScope: CoroutineScope,
    val startActivityFunction: suspend () -> AppCompatActivity
) {

}
