package app.entrypoint

import welbemex.tordelor.content.WebContentRequest

/**
 * Always passes 0 and false, whatever the request, and only the request varies.
 */
fun contentRequestHandler2(deps: EntryPointDependenciesImpl): (WebContentRequest) -> Unit = { contentRequest ->
    deps.contentLoader.load(0, contentRequest, false)
}
