/*
 * Implements CallbackSource.Callbacks with two optional lambdas; a null lambda makes its run
 * method do nothing.
 */
package app.ui

internal class CallbackPair(
  val onFirst: (() -> Unit)?,
  val onSecond: (() -> Unit)?
) : CallbackSource.Callbacks {
  override fun runSecond() {
    onSecond?.invoke()
  }

  override fun runFirst() {
    onFirst?.invoke()
  }
}
