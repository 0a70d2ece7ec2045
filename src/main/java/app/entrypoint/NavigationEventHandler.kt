/*
 * Passes each content request holder straight to the dependencies' user content handler.
 */
package app.entrypoint

import app.content.ContentRequestHolder

class NavigationEventHandler(private val dependencies: EntryPointDependenciesImpl) : (ContentRequestHolder) -> Unit {
    override fun invoke(holder: ContentRequestHolder) {
        dependencies.userContentHandler.handle(holder)
    }
}
