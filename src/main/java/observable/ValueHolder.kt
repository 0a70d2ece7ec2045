/*
 * Stores the last emitted value and forwards it to an internal ListenerSet.
 */
package observable

class ValueHolder<T> : ValueSink<T> {
    var value: T? = null
    val sink: ValueSink<T> = ListenerSet<T>()

    /**
     * Synchronized so storing and forwarding happen as one step.
     */
    @Synchronized override fun emit(value: T) {
        this.value = value
        sink.emit(value)
    }
}
