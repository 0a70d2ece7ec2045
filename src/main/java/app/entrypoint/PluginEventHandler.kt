/*
 * Forwards each content request holder to the dependencies' header presenter for handling.
 */
package app.entrypoint

import app.content.ContentRequestHolder

class PluginEventHandler(private val dependencies: EntryPointDependenciesImpl) : (ContentRequestHolder) -> Unit {
    override fun invoke(holder: ContentRequestHolder) {
        dependencies.headerPresenter.handle(holder)
    }
}
