/*
 * Turns a web content request into a content load on the first tab, through the graph's shared
 * content loader.
 */
package app.entrypoint

import welbemex.tordelor.content.WebContentRequest

/**
 * Always passes 0 and false, whatever the request, and only the request varies.
 */
class FirstTabContentLoader(private val deps: EntryPointDependenciesImpl) : (WebContentRequest) -> Unit {
    override fun invoke(contentRequest: WebContentRequest) {
        deps.contentLoader.load(0, contentRequest, false)
    }
}
