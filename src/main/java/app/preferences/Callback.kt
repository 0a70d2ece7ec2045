/*
 * A countdown ValueCallback for several WebView calls that report completion.
 */
package app.preferences

import android.webkit.ValueCallback
import java.util.concurrent.atomic.AtomicInteger

/** A callback shared by several asynchronous calls: [onDone] runs once [counter] calls have answered. */
class Callback(private val counter: AtomicInteger, private val onDone: () -> Unit) : ValueCallback<Boolean> {
    override fun onReceiveValue(value: Boolean?) {
        // The reported value is ignored. With a count of 3, the third answer runs onDone; answers
        // after that never run it again.
        if (counter.decrementAndGet() == 0) onDone()
    }
}
