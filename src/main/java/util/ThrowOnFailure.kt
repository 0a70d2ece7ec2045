/*
 * Turns a failed Result back into its thrown exception.
 */
package util

/** Rethrows the exception of a failed [result]; a success passes. */
fun throwOnFailure(result: Result<*>) {
    result.getOrThrow()
}
