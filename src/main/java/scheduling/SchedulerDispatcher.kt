/*
 * Coroutine dispatcher that owns a CoreScheduler built from its pool sizes, keep-alive time and
 * name. Every block is tagged non-blocking, and dispatchYield differs only in passing true as the
 * last argument.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package scheduling

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

open class SchedulerDispatcher(
    corePoolSize: Int,
    maxPoolSize: Int,
    idleWorkerKeepAliveNs: Long,
    schedulerName: String
) : CoroutineDispatcher() {
    /**
     * Created once per dispatcher instance, so separate instances never share a scheduler.
     */
    val scheduler = CoreScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName)
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        scheduler.dispatch(block, SchedulerContexts.NonBlocking, false)
    }
    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        scheduler.dispatch(block, SchedulerContexts.NonBlocking, true)
    }
}
