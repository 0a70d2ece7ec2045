/*
 * Pairs a tab's root link with an optional extra link; toString prints both fields, with null
 * shown when the extra link is absent.
 */
package app.content

import renvitro.RenviTro

data class Config(
    val rootRenviTro: RenviTro,
    val additionalRenviTro: RenviTro?
) {
    override fun toString(): String {
        return buildString {
            append("Config(")
            append("rootRenviTro=")
            append(rootRenviTro)
            append(", ")
            append("additionalRenviTro=")
            append(additionalRenviTro)
            append(")")
        }
    }
}
