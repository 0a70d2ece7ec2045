/*
 * Passes each emitted value to every listener in insertion order while holding the set's lock.
 */
package observable

class ListenerSet<T> : ValueSink<T> {
    val listeners = LinkedHashSet<(T) -> Unit>()

    override fun emit(value: T) {
        synchronized(listeners) {
            listeners.forEach { it(value) }
        }
    }
}
