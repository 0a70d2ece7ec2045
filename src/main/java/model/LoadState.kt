/*
 * Three singleton states, so code compares them by identity or with when.
 */
package model

/** Whether the app can reach the network: Initial until the first answer from the system. */
sealed class LoadState {
    object Initial : LoadState()
    object Connected : LoadState()
    object Disconnected : LoadState()
}
