package app.content

import f.f_2
import kotlinx.coroutines.CoroutineScope

/**
 * startActivityFunction is called on every open, and this class keeps no result.
 */
internal class ExternalBrowserContentOpener(
    val coroutineScope: CoroutineScope,
    val startActivityFunction: suspend () -> f_2
) {

}
