package scheduling

/**
 * Tasks that can be posted to the scheduler.
 */
abstract class Task(
    var submissionTime: Long,
    var taskContext: TaskContext
): Runnable {
    /**
     * Defaults to submission time 0 and the NonBlocking context.
     */
    constructor() : this(0L, SchedulerContexts.NonBlocking)
}
