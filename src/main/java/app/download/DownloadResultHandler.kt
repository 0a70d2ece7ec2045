/*
 * appContext reads applicationContext on each access rather than storing it.
 */
package app.download

import android.content.Context

/** The context that opens a downloaded file and shows the download's messages. */
class DownloadResultHandler(val context: Context) {
    val appContext: Context get() = context.applicationContext
}
