/*
 * A process-wide, mutable hook for URL errors; assigning handler changes the reporting for every
 * caller.
 */
package app.error

import logging.Logger
import renvitro.RenviTro

/** Where malformed URLs are reported: the URL, what went wrong and the cause. Logs them unless replaced. */
object RenviTroErrors {
    var handler: ((RenviTro, String, Throwable?) -> Unit)? = { renviTro, message, cause ->
        Logger.error(cause, "$message: $renviTro")
    }
}
