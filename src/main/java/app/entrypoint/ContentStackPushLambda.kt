/*
 * Builds a ContentStack's request handlers through createContentStackHost, with a callback that
 * sends each request to deps.contentRouter's show.
 */
package app.entrypoint

import app.content.requesthandler.ContentRequestHandler
import content.stack.ContentStack

fun contentStackPushLambda(deps: EntryPointDependenciesImpl): (ContentStack) -> List<ContentRequestHandler> = {
    deps.createContentStackHost(it, contentShowRef(deps.contentRouter))
}
