/*
 * Turns layout passes into a flow backed by a channel: the producer block registers a layout
 * listener that gets the producer scope, then keeps the flow open.
 */
package util

import activity.LayoutListener
import android.view.View
import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import scope.ViewScope

/** The size of the screen's root view. */
data class RootViewState(val width: Int, val height: Int)

/**
 * Sends the root view's size after each layout pass, until the flow's collector stops. The
 * continuation argument is not used.
 */
class RootViewStateProducer(private val root: View, completion: Continuation<Any?>?) :
    suspend (ProducerScope<RootViewState>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<RootViewState>) {
        // The listener gets the scope wrapped as a ViewScope, through which it can send states.
        val listener = LayoutListener(ViewScope(scope), root)
        root.viewTreeObserver.addOnGlobalLayoutListener(listener)
        // awaitClose suspends until the channel closes or the collector cancels, then removes the
        // listener so the view stops calling it.
        scope.awaitClose { root.viewTreeObserver.removeOnGlobalLayoutListener(listener) }
    }
}
