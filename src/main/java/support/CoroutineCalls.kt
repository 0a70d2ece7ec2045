/*
 * Lets callers written in compiled form reach launch, withContext and collectLatest: blocks arrive
 * as Any and are cast to suspend function types. In launch, mask 3 gives EmptyCoroutineContext and
 * CoroutineStart.DEFAULT and ignores both arguments. With mask 0, context must be non-null or !!
 * throws. The other two calls start a suspend body on the caller's continuation and return either
 * its result or COROUTINE_SUSPENDED.
 */
package support

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * kotlinx.coroutines calls in the shape of compiled code: a block is any suspend function object
 * (such as a continuation.impl.SuspendLambda), and a suspending call takes the caller's
 * continuation and returns COROUTINE_SUSPENDED when it suspends.
 */
@Suppress("UNCHECKED_CAST")
object CoroutineCalls {
    /** launch$default: bit 1 of [mask] leaves out [context], bit 2 [start] (a CoroutineStart ordinal). */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: Int, block: Any, mask: Int): Job =
        scope.launch(
            if (mask and 1 != 0) EmptyCoroutineContext else context!!,
            if (mask and 2 != 0) CoroutineStart.DEFAULT else CoroutineStart.values()[start],
            block as suspend CoroutineScope.() -> Unit
        )

    /**
     * The block's value becomes withContext's result, which the caller's continuation receives.
     */
    @JvmStatic
    fun withContext(context: CoroutineContext, block: Any, completion: Continuation<*>): Any? =
        call(completion) { kotlinx.coroutines.withContext(context, block as suspend CoroutineScope.() -> Any?) }

    /**
     * collectLatest cancels the action still running for an older value when a newer value
     * arrives.
     */
    @JvmStatic
    fun collectLatest(flow: Flow<*>, action: Any, completion: Continuation<*>): Any? =
        call(completion) { flow.collectLatest(action as suspend (Any?) -> Unit) }

    /**
     * Runs [body] for the caller's [completion]. Through a compiled suspend lambda, kotlinx resumes
     * the caller on its own dispatcher, as it would a compiled caller.
     */
    private fun call(completion: Continuation<*>, body: suspend () -> Any?): Any? =
        body.startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)
}
