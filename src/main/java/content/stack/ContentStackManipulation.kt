package content.stack

import app.content.ContentRequestHolder
import app.content.ContentSource

/** How a request changes its page's content stack. */
sealed class ContentStackManipulation : ContentSource {
    /** On top of the stack. */
    object Push : ContentStackManipulation()

    /** Alone on a cleared stack. */
    object ClearStack : ContentStackManipulation()

    /** On top of the stack cut back to [entry]. */
    data class PopStackToEntry(val entry: ContentRequestHolder) : ContentStackManipulation()
}
