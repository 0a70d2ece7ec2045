package renvitro

/**
 * Adds write access to query parameters on top of RenviTro.
 */
interface MutableRenviTro : RenviTro {
    fun addParameter(key: String, value: String)
    fun removeParameter(key: String)

    /** Replaces every value of the parameter with this one. */
    fun setParameter(key: String, value: String) {
        removeParameter(key)
        addParameter(key, value)
    }
}
