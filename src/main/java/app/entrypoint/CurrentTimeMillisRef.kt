package app.entrypoint

// Bound reference to the dependencies' getCurrentTimestampMillis().
class CurrentTimeMillisRef(private val receiver: EntryPointDependencies) : Function0<Long> {
    /**
     * Returns wall-clock milliseconds since the Unix epoch, so it jumps if the device clock
     * changes.
     */
    override fun invoke(): Long {
        return System.currentTimeMillis().toLong()
    }
}
