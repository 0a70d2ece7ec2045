/*
 * Bridges suspending error-handler calls into continuation-passing form so that state machines can
 * call them directly, and adds a setter to LiveData. Each bridge starts its call on the caller's
 * continuation without dispatching; if the call finishes without suspending, its result comes back
 * at once.
 */
package app.content

import androidx.lifecycle.MutableLiveData
import app.content.error.ContentRequestErrorHandler
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The error handler's calls in the shape the compiled lambdas make them: they take the caller's
 * continuation and return COROUTINE_SUSPENDED when they suspend.
 */
@Suppress("UNCHECKED_CAST")
fun ContentRequestErrorHandler.clearError(completion: Continuation<*>): Any? =
    (suspend { clearError() }).startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)

/** Shows [error]; the second argument is the request's, which the handler does not need. */
@Suppress("UNCHECKED_CAST")
fun ContentRequestErrorHandler.showError(error: Throwable, request: Any?, completion: Continuation<*>): Any? =
    (suspend { handle(error) }).startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)

/** Sets the value; called on the main thread. */
fun <T> MutableLiveData<T>.update(value: T) {
    // Setting value off the main thread throws; LiveData's postValue is the form for background
    // threads.
    this.value = value
}
