package u8

/**
 * A version made of three components. Instances compare by their packed value.
 */
class c_2 : Comparable<c_2> {
    /**
     * Components are fixed at 1.8.20; each must be in 0..255 to fit in one byte.
     */
    @JvmField
    val g: Int = 1

    @JvmField
    val h: Int = 8

    @JvmField
    val i: Int = 20

    @JvmField
    val j: Int

    init {
        if (!(g in 0..255 && h in 0..255 && i in 0..255)) {
            throw IllegalArgumentException("Version components are out of range: 1.8.20")
        }
        // Components packed as (g shl 16) + (h shl 8) + i
        j = 67604
    }

    /**
     * Subtraction cannot overflow, because packed values are at most 0xFFFFFF.
     */
    override fun compareTo(other: c_2): Int = j - other.j

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val version = other as? c_2 ?: return false
        return j == version.j
    }

    override fun hashCode(): Int = j

    override fun toString(): String = "$g.$h.$i"

    companion object {
        @JvmField
        val k: c_2 = c_2()
    }
}
