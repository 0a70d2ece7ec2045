/*
 * Value holder for three footer colour ints, compared field by field, so two themes with the same
 * colours are equal and hash alike.
 */
package content.viewmodel

class FooterTheme(
    val backgroundColor: Int,
    val linkColor: Int,
    val textColor: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FooterTheme) return false

        if (backgroundColor != other.backgroundColor) return false
        if (linkColor != other.linkColor) return false
        if (textColor != other.textColor) return false

        return true
    }

    override fun hashCode(): Int {
        var result = backgroundColor
        // Uses the usual 31 multiplier; for example, colours 1, 2 and 3 give (1*31+2)*31+3 = 1026.
        result = 31 * result + linkColor
        result = 31 * result + textColor
        return result
    }

    override fun toString(): String {
        return "FooterTheme(backgroundColor=$backgroundColor, linkColor=$linkColor, textColor=$textColor)"
    }
}
