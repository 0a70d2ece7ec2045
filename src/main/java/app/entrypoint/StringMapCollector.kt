/*
 * Emits each TitleHolder's text downstream, or null for a null holder; any other value fails the
 * cast.
 */
package app.entrypoint

import app.content.TitleHolder
import kotlinx.coroutines.flow.FlowCollector

class StringMapCollector<T>(
    private val downstream: FlowCollector<String?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) = downstream.emit(
        (value as TitleHolder?)?.text
    )
}
