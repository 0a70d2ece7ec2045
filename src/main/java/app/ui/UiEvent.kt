/*
 * Wraps a value with an AtomicBoolean handled flag that starts out false.
 */
package app.ui

import java.util.concurrent.atomic.AtomicBoolean

internal class UiEvent<T>(val content: T) {
  val handled: AtomicBoolean = AtomicBoolean()
}
