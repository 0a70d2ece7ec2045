package app.entrypoint

import content.stack.ContentStack

/**
 * Passes null where contentStackPushLambda passes a router show reference.
 */
fun contentStackPushDefault(deps: EntryPointDependenciesImpl): (ContentStack) -> Any? = {
    deps.createContentStackHost(it, null)
}
