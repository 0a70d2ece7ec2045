package app.content

import renvitro.MutableRenviTro

/**
 * Properties are open so subclasses, such as data classes, can override them.
 */
abstract class ContentRequestHolder(open val urlResolver: MutableRenviTro, open val contentSource: ContentSource)
