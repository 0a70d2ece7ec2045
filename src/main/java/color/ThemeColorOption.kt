/*
 * Models a colour as either theme-driven or a fixed Int value.
 */
package color

/** A colour choice that follows the theme (Default) or is set (Custom). */
sealed class ThemeColorOption {
    object Default : ThemeColorOption()

    class Custom(val value: Int) : ThemeColorOption()
}
