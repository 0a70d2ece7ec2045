/*
 * Routes requests into the MultiContentPipeline's current tab and keeps a reference to the dialog
 * that is showing now.
 */
package app.content.presenter

import androidx.fragment.app.DialogFragment
import app.content.ContentRequest
import app.content.ContentRequestHolder
import app.content.MultiContentPipeline

/**
 * Presents content over the screen's flow: a request it is asked to show opens in the selected
 * tab, and [dialog] is the dialog it shows now (the login dialog), which the app closes.
 */
class ContentRouter(private val multi: MultiContentPipeline) {
    var dialog: DialogFragment? = null

    /**
     * currentDialog delegates to dialog, so both names read and write the same field.
     */
    var currentDialog by this::dialog

    fun show(request: ContentRequest) = multi.addContentRequestToCurrentPipeline(request)

    /**
     * A holder that is not already a ContentRequest becomes one built from its urlResolver and
     * contentSource.
     */
    fun handle(request: ContentRequestHolder) =
        show(request as? ContentRequest ?: ContentRequest(request.urlResolver, contentSource = request.contentSource))
}
