/*
 * Computes a value from the initializer on first use and caches it, using double-checked locking
 * on i. h holds the ab.i_2.l marker until a value is stored. If the initializer throws, the marker
 * stays and the next call tries again.
 */
package u8

import java.io.Serializable

class g_2<T>(initializer: () -> T): Serializable {

    @JvmField
    var g: (() -> T)? = initializer

    @Volatile
    @JvmField
    var h: Any? = ab.i_2.l

    @JvmField
    val i: Any = this

    /** Runs the initializer once under the lock and caches its result. */
    @Suppress("UNCHECKED_CAST")
    fun a(): T {
        val value = h
        if (value !== ab.i_2.l) {
            return value as T
        }
        return synchronized(i) {
            val current = h
            if (current !== ab.i_2.l) {
                current as T
            } else {
                val newValue = g!!()
                h = newValue
                // Clearing g releases the initializer once its result is cached.
                g = null
                newValue
            }
        }
    }

    override fun toString(): String =
        if (h !== ab.i_2.l) a().toString() else "Lazy value not initialized yet."
}
