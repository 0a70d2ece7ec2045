/*
 * Adapts a Runnable into a scheduler Task that reports back to its task context after each run.
 */
package scheduling

/**
 * The identity hash in hex, so toString names the exact block object; a hash of 255 prints as
 * "ff".
 */
private val Any.hexAddress: String get() = Integer.toHexString(System.identityHashCode(this))

/**
 * A [Task] which will run [block] and then call [TaskContext.afterTask].
 */
class RunnableTask(
    val block: Runnable,
    submissionTime: Long,
    taskContext: TaskContext
) : Task(submissionTime, taskContext) {
    override fun run() {
        try {
            block.run()
        } finally {
            // Runs in finally, so afterTask is called even when the block throws.
            taskContext.afterTask()
        }
    }

    override fun toString(): String {
        return "Task[${block.javaClass.simpleName}@${block.hexAddress}, $submissionTime, $taskContext]"
    }
}
