/*
 * Coroutine dispatcher that hands every block to the default scheduler, tagged as blocking work.
 * dispatchYield differs only in passing true as the last argument.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package scheduling

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

object IoDispatcher : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        Schedulers.Default.scheduler.dispatch(block, SchedulerContexts.Blocking, false)
    }

    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        Schedulers.Default.scheduler.dispatch(block, SchedulerContexts.Blocking, true)
    }
}
