/*
 * Forwards each call to Timber at the matching priority, so what is written depends only on the
 * trees planted.
 */
package logging

import timber.log.Timber

/** The app's logger, backed by Timber: whatever trees are planted receive each line. */
object Logger {
    @JvmStatic
    fun debug(message: String?) = Timber.d(message)

    @JvmStatic
    fun info(message: String?) = Timber.i(message)

    /**
     * Same as info: both write at info priority.
     */
    @JvmStatic
    fun log(message: String?) = Timber.i(message)

    @JvmStatic
    fun warn(message: String?) = Timber.w(message)

    @JvmStatic
    fun error(message: String?) = Timber.e(message)

    @JvmStatic
    fun error(throwable: Throwable?, message: String?) = Timber.e(throwable, message)
}
