/*
 * Two ThreadPoolExecutors share one thread factory: a fixed pool with an unbounded queue, and a
 * zero-core pool with a hand-off queue. dispatch picks the pool by task mode.
 */
package scheduling

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs tasks on daemon worker threads named after [schedulerName]. Non-blocking tasks share
 * [corePoolSize] threads; each blocking task gets an idle or new thread, up to [maxPoolSize] in
 * all. Idle workers stop after [idleWorkerKeepAliveNs].
 */
class CoreScheduler(
    corePoolSize: Int,
    maxPoolSize: Int,
    idleWorkerKeepAliveNs: Long,
    private val schedulerName: String
) {
    /**
     * Shared by both pools, so worker names are unique across them: name-worker-1, name-worker-2
     * and so on.
     */
    private val workers = AtomicInteger()

    /**
     * Extra tasks wait in the queue; the keep-alive must be above zero and corePoolSize at least
     * 1.
     */
    private val cpu = ThreadPoolExecutor(
        corePoolSize, corePoolSize, idleWorkerKeepAliveNs, TimeUnit.NANOSECONDS, LinkedBlockingQueue(), ::worker
    ).apply { allowCoreThreadTimeOut(true) }

    /**
     * Cap is maxPoolSize minus corePoolSize, at least 1: 4 and 64 give 60. Nothing waits, so a
     * task beyond the cap is rejected with RejectedExecutionException.
     */
    private val blocking = ThreadPoolExecutor(
        0, (maxPoolSize - corePoolSize).coerceAtLeast(1), idleWorkerKeepAliveNs, TimeUnit.NANOSECONDS,
        SynchronousQueue(), ::worker
    )

    /**
     * Daemon threads do not keep the process alive.
     */
    private fun worker(r: Runnable) =
        Thread(r, "$schedulerName-worker-${workers.incrementAndGet()}").apply { isDaemon = true }

    /** [tailDispatch] is only a fairness hint; every task goes to the back of its pool's queue. */
    fun dispatch(block: Runnable, taskContext: TaskContext, tailDispatch: Boolean) {
        val task = RunnableTask(block, System.nanoTime(), taskContext)
        (if (taskContext.taskMode == 1) blocking else cpu).execute(task)
    }
}
