/*
 * Flow adapter that wraps each upstream value, including null, in a new UiEvent as it is
 * collected, so every collection yields events not yet handled.
 */
package app.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UiEventFlow(val upstream: Flow<Any?>) : Flow<UiEvent<Any?>> {
  override suspend fun collect(collector: FlowCollector<UiEvent<Any?>>) {
    upstream.collect(object : FlowCollector<Any?> {
      override suspend fun emit(value: Any?) {
        collector.emit(UiEvent(value))
      }
    })
  }
}
