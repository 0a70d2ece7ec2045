package util

import android.view.View
import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/** The size of the screen's root view. */
data class RootViewState(val width: Int, val height: Int)

/**
 * Sends the root view's size each time its layout changes, until the flow's collector stops. The
 * continuation argument is the decompiled call shape's and is not used.
 */
class RootViewStateProducer(private val root: View, completion: Continuation<Any?>?) :
    suspend (ProducerScope<RootViewState>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<RootViewState>) {
        val listener = View.OnLayoutChangeListener { view, _, _, _, _, _, _, _, _ -> scope.trySend(RootViewState(view.width, view.height)) }
        root.addOnLayoutChangeListener(listener)
        scope.awaitClose { root.removeOnLayoutChangeListener(listener) }
    }
}
