package scheduling

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceArray
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Storage for [Task]s in a fixed-size ring buffer of 128 slots. Tasks are added and polled
 * in order, and single tasks can be stolen from a given slot.
 */
class WorkQueue {
    /**
     * Indexes grow without bound and are masked with 0x7f into 0..127, e.g. index 130 lands in
     * slot 2.
     */
    val buffer: AtomicReferenceArray<Task?> = AtomicReferenceArray(128)
    @Volatile
    private var lastScheduledTask: Any? = null
    @Volatile
    private var producerIndex = 0
    @Volatile
    private var consumerIndex = 0

    // the number of blocking tasks on queue
    @Volatile
    private var blockingTasksInBuffer = 0

    /**
     * Retrieves and removes the head of this queue or returns `null` if this queue is empty.
     */
    fun pollTask(): Task? {
        while (true) {
            val currentConsumerIndex = consumerIndex
            // Int subtraction stays correct across overflow, so the size is always producerIndex -
            // consumerIndex.
            val currentProducerIndex = producerIndex
            // the queue is empty
            if (currentProducerIndex - currentConsumerIndex == 0) {
                return null
            }
            // Try to acquire the right to read the task
            if (consumerIndexUpdater.compareAndSet(this, currentConsumerIndex,
                    currentConsumerIndex + 1)) {
                // Winning the CAS claims this position; a thief may still have cleared the slot
                // first.
                val index = currentConsumerIndex and 0x7f
                // now the task is ours, so we can get it safely
                val value = buffer.getAndSet(index, null) ?: continue // Unlucky, this task was stolen! Restart search

                // task mode 1 marks a blocking task
                if (value.taskContext.taskMode == 1) {
                    // Keeps blockingTasksInBuffer equal to the blocking tasks still in the buffer.
                    blockingTasksInBuffersUpdater.decrementAndGet(this)
                }
                return value
            } else {
                continue
            }
        }
    }

    /**
     * Steals the task at [tailIndex] if whether it is blocking matches [blockingOnly].
     * Returns the stolen task, or `null` if nothing was stolen.
     */
    fun stealTaskAt(tailIndex: Int, blockingOnly: Boolean): Task? {
        val index = tailIndex and 0x7f
        val value = buffer.get(index)
        // Examine the task in the slot in order to determine if we can steal it
        if (value == null || ((value.taskContext.taskMode == 1) != blockingOnly)) {
            return null // Cannot steal this task since the modes do not match
        }
        // Claim the slot by clearing it; give up once it holds something else
        var isStolen = false
        // Retries only while the slot still holds the same task; any other value means someone
        // else took it.
        do {
            if (buffer.compareAndSet(index, value, null)) {
                isStolen = true
                break
            }
        } while (buffer.get(index) === value)

        if (isStolen) {
            if (blockingOnly) {
                // Modes matched above, so blockingOnly means this task was blocking.
                blockingTasksInBuffersUpdater.decrementAndGet(this) // make sure the count is corrected
            }
            // We've acquired our task
            return value
        } else {
            return null
        }
    }

    /**
     * Tries to add [task] to the current queue tail.
     * Unconditionally returns task passed in case if corresponding queue is full.
     */
    fun offerTask(task: Task): Task? {
        // the queue is full
        if (producerIndex - consumerIndex == 127) {
            // At most 127 tasks are held. On a full queue the task is handed back for the caller
            // to place elsewhere; null means it was queued.
            return task
        }
        if (task.taskContext.taskMode == 1) {
            // Count the blocking task
            blockingTasksInBuffersUpdater.incrementAndGet(this)
        }

        val positionInArray = producerIndex and 0x7f
        // A slot can still be filled after consumerIndex has moved past it, until its claimant
        // clears it.
        while (buffer.get(positionInArray) != null) Thread.yield() // Wait until the slot is free
        buffer.lazySet(positionInArray, task)
        // The slot is written before the index advances, so a consumer that sees the new index
        // finds the task.
        producerIndexUpdater.incrementAndGet(this)
        return null
    }

    companion object {
        @JvmField
        val lastScheduledTaskUpdater: AtomicReferenceFieldUpdater<WorkQueue, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(WorkQueue::class.java, Any::class.java, "lastScheduledTask")
        @JvmField
        val producerIndexUpdater: AtomicIntegerFieldUpdater<WorkQueue> =
            AtomicIntegerFieldUpdater.newUpdater(WorkQueue::class.java, "producerIndex")
        @JvmField
        val consumerIndexUpdater: AtomicIntegerFieldUpdater<WorkQueue> =
            AtomicIntegerFieldUpdater.newUpdater(WorkQueue::class.java, "consumerIndex")
        @JvmField
        val blockingTasksInBuffersUpdater: AtomicIntegerFieldUpdater<WorkQueue> =
            AtomicIntegerFieldUpdater.newUpdater(WorkQueue::class.java, "blockingTasksInBuffer")
    }
}
