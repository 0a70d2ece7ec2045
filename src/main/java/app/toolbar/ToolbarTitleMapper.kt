package app.toolbar

import androidx.arch.core.util.Function
import renvitro.MutableRenviTro
import renvitro.RenviTro

/**
 * The input must be a MutableRenviTro; a null input gives a null title.
 */
class ToolbarTitleMapper<I, O> : Function<I?, O?> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(input: I?): O? {
        // Any other input type throws ClassCastException.
        return (input as MutableRenviTro?)?.toTitle() as O?
    }
}

/** A title made from a URL: its last path segment, else its host. */
fun RenviTro.toTitle(): String? = path?.trimEnd('/')?.substringAfterLast('/')?.takeIf { it.isNotEmpty() } ?: host
