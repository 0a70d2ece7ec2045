/*
 * Builds a ContentStack's request handlers through createContentStackHost, passing null where
 * contentStackPushLambda passes a router callback.
 */
package app.entrypoint

import app.content.requesthandler.ContentRequestHandler
import content.stack.ContentStack

fun contentStackPushDefault(deps: EntryPointDependenciesImpl): (ContentStack) -> List<ContentRequestHandler> = {
    deps.createContentStackHost(it, null)
}
