/*
 * A bottom bar whose content view fades with the bar's own show and hide animations, through the
 * callback handed to the base class.
 */
package snackbars

import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.ContentViewCallback

/** A bottom bar that shows a loading indicator (the content view) until it is dismissed. */
class LoaderSnackbar(parent: ViewGroup, content: View, callback: ContentCallback) :
    BaseTransientBottomBar<LoaderSnackbar>(parent, content, callback) {

    /** Fades the content in and out with the bar. */
    class ContentCallback(private val content: View) : ContentViewCallback {
        override fun animateContentIn(delay: Int, duration: Int) = fade(0f, 1f, delay, duration)

        override fun animateContentOut(delay: Int, duration: Int) = fade(1f, 0f, delay, duration)

        private fun fade(from: Float, to: Float, delay: Int, duration: Int) {
            // Setting the start alpha first makes each fade begin from a known value, even if an
            // earlier animation stopped midway.
            content.alpha = from
            content.animate().alpha(to).setStartDelay(delay.toLong()).setDuration(duration.toLong()).start()
        }
    }

    companion object {
        /**
         * A bar given this duration stays on screen until it is dismissed.
         */
        const val DEFAULT_DURATION = LENGTH_INDEFINITE
    }
}
