/*
 * Turns a view's current size into a suspending block that a coroutine builder can launch, which
 * sends the size to the view scope's producer.
 */
package activity

import android.view.View
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import scope.ViewScope
import util.RootViewState

object LayoutTasks {
    /** Sends the view's size once a layout pass is done. The continuation argument is not used. */
    class LayoutJob(private val scope: ViewScope, private val view: View, completion: Continuation<Any?>?) :
        suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(launched: CoroutineScope) {
            // Width and height are read when the block runs, not when it is built, so they reflect
            // the latest layout.
            scope.producer.send(RootViewState(view.width, view.height))
        }
    }
}
