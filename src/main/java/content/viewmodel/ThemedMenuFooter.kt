/*
 * Pairs a menu footer with its FooterTheme as a value, equal only when both parts are equal.
 */
package content.viewmodel

import menu.MenuFooter

class ThemedMenuFooter(
    val menuFooter: MenuFooter,
    val theme: FooterTheme
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThemedMenuFooter) return false

        if (menuFooter != other.menuFooter) return false
        if (theme != other.theme) return false

        return true
    }

    override fun hashCode(): Int {
        // Both fields compared in equals feed the hash, so equal footers always hash alike.
        var result = menuFooter.hashCode()
        result = 31 * result + theme.hashCode()
        return result
    }

    override fun toString(): String {
        return "ThemedMenuFooter(menuFooter=$menuFooter, theme=$theme)"
    }
}
