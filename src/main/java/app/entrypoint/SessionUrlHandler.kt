/*
 * Turns the absolute URL of a MutableRenviTro into a ContentRequest and asks the owner's content
 * request handler to load it. Nothing happens when the URL is null or when
 * ContentRequest.fromString gives null.
 */
package app.entrypoint

import app.content.ContentRequest
import renvitro.MutableRenviTro

class SessionUrlHandler(private val owner: EntryPointDependencies) : Function1<MutableRenviTro, Unit> {
    override fun invoke(update: MutableRenviTro) {
        val urlString = update.absoluteUrl
        if (urlString != null) {
            val request = ContentRequest.fromString(urlString)
            if (request != null) {
                owner.getContentRequestHandler().loadContent(request)
            }
        }
    }
}
