package app.content

import renvitro.MutableRenviTro
import renvitro.RenviTro

/**
 * Properties are open so subclasses, such as data classes, can override them.
 */
abstract class ContentRequestHolder(open val urlResolver: MutableRenviTro, open val contentSource: ContentSource) {
    /** The URL first asked for, before the request was rebuilt. */
    open val originalRenviTro: RenviTro get() = urlResolver
}
