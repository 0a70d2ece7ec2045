/*
 * Single-method receiver of values, which lambdas can implement directly.
 */
package observable

fun interface ValueSink<T> {
    fun emit(value: T)
}
