/*
 * Wraps an outcome in a single value. A failure is stored as an a_2 holding its exception, and any
 * other value counts as success. Both toString and the companion's a() tell the two cases apart by
 * checking for a_2.
 */
package u8

import java.io.Serializable

@JvmInline
value class f_2<out T>(
    val g: Any?
) : Serializable {

    class a_2(exception: Throwable) : Serializable {
        @JvmField
        val g: Throwable = exception

        override fun equals(other: Any?): Boolean = other is a_2 && g == other.g

        override fun hashCode(): Int = g.hashCode()

        override fun toString(): String = "Failure($g)"
    }

    override fun toString(): String =
        when (g) {
            is a_2 -> g.toString()
            else -> "Success($g)"
        }

    companion object {
        /** Returns the exception held by a failure [value], or null. */
        @JvmStatic
        fun a(value: Any?): Throwable? =
            when (value) {
                is a_2 -> value.g
                else -> null
            }
    }
}
