/*
 * Only declares a nested Callbacks interface of two no-argument hooks.
 */
package app.ui

/** A source of two callbacks, run one at a time. */
interface CallbackSource {
    interface Callbacks {
        fun runFirst()
        fun runSecond()
    }
}
