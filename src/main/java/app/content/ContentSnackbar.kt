/*
 * A custom bottom bar that hosts any content view and animates it by vertical scale: the view
 * grows from zero height when shown and shrinks to zero when dismissed.
 */
package app.content

import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.ContentViewCallback

class ContentSnackbar(parent: ViewGroup, content: View,
    callback: ScaleAnimationCallback) :
    BaseTransientBottomBar<ContentSnackbar?>(parent.context, parent, content, callback) {

    class ScaleAnimationCallback(private val content: View) :
        ContentViewCallback {
        override fun animateContentOut(delay: Int, duration: Int) {
            content.scaleY = 1f
            // Hiding ignores the delay it is given and starts shrinking at once.
            content.animate().scaleY(0f).setDuration(duration.toLong()).startDelay = 0
        }

        override fun animateContentIn(delay: Int, duration: Int) {
            content.scaleY = 0f
            // Showing waits for the delay passed by the bar before growing to full height.
            content.animate().scaleY(1f).setDuration(duration.toLong()).startDelay = delay.toLong()
        }

    }

    companion object {
        const val NO_FLAGS = 0

        /** The callback under the name ModuleActivity gives it. */
        @Suppress("FunctionName")
        fun ContentCallback(content: View) = ScaleAnimationCallback(content)
    }
}
