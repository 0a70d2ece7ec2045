/*
 * Wraps the URL in a view intent and starts it from whichever activity the opener's suspending
 * supplier returns.
 */
package app.content

import android.content.Intent
import android.net.Uri

internal class ExternalBrowserOpenTask(private val opener: ExternalBrowserContentOpener, private val url: String) {
    suspend operator fun invoke() {
        return Intent(Intent.ACTION_VIEW).let {
            it.data = Uri.parse(url)
            return opener.startActivityFunction().startActivity(it)
        }
    }
}
