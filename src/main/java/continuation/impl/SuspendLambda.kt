/*
 * Intercepted continuation that also implements FunctionBase with the arity given at construction;
 * its text form depends on whether a completion is attached.
 */
package continuation.impl

abstract class SuspendLambda : InterceptedContinuation, kotlin.jvm.internal.FunctionBase<kotlin.Any?> {
    final override val arity: kotlin.Int

    constructor(arity: kotlin.Int, completion: kotlin.coroutines.Continuation<kotlin.Any?>?) : super(completion) {
        this.arity = arity
    }

    public override fun toString(): kotlin.String =
            if (completion == null)
                kotlin.jvm.internal.Reflection.renderLambdaToString(this) // this is lambda
            else
                super.toString() // this is continuation
}
