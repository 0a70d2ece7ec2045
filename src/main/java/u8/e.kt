package u8

import java.io.Serializable

/**
 * A two-value pair; it can be serialized only if both values can be.
 */
data class e<out A, out B>(
    @JvmField val g: A,

    @JvmField val h: B
) : Serializable {

    /**
     * For example, a pair of 1 and "x" prints as (1, x).
     */
    override fun toString(): String = "($g, $h)"
}
