package app.entrypoint

import content.stack.ContentStack

/**
 * Reads deps.contentRouter on each call and builds a fresh show reference for the host.
 */
fun contentStackPushLambda(deps: EntryPointDependenciesImpl): (ContentStack) -> Any? = {
    deps.createContentStackHost(it, contentShowRef(deps.contentRouter))
}
