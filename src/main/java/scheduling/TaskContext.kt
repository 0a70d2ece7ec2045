/*
 * Gives the two shared task contexts and the app's default dispatcher. Both contexts are instances
 * of one private class whose afterTask does nothing, so they differ only in taskMode.
 */
package scheduling

/** How a task runs: [taskMode] 0 is non-blocking (CPU) work, 1 probably blocks. */
interface TaskContext {
    val taskMode: Int

    /** Called when the task has run, even if it threw. */
    fun afterTask()
}

object SchedulerContexts {
    /**
     * Mode 0 marks CPU work.
     */
    val NonBlocking: TaskContext = Mode(0)
    val Blocking: TaskContext = Mode(1)

    private class Mode(override val taskMode: Int) : TaskContext {
        override fun afterTask() {
        }

        // Any mode other than 1 prints as NonBlocking.
        override fun toString() = if (taskMode == 1) "Blocking" else "NonBlocking"
    }
}

object Schedulers {
    /** CPU work on at least two threads, one per processor; blocking work on threads of its own. */
    val Default = SchedulerDispatcher(
        Runtime.getRuntime().availableProcessors().coerceAtLeast(2),
        (1 shl 21) - 2,
        java.util.concurrent.TimeUnit.SECONDS.toNanos(60),
        "DefaultDispatcher"
    )
}
