package app.entrypoint

// The current time, as the location repository reads it.
class CurrentTimeMillisRef(private val receiver: EntryPointDependencies) : Function0<Long> {
    /**
     * Returns wall-clock milliseconds since the Unix epoch, so it jumps if the device clock
     * changes.
     */
    override fun invoke(): Long {
        return System.currentTimeMillis()
    }
}
