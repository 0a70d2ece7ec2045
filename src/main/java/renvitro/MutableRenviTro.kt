package renvitro

/**
 * Adds write access to query parameters on top of RenviTro.
 */
interface MutableRenviTro : RenviTro {
    fun addParameter(key: String, value: String)
    fun removeParameter(key: String)
}
