package app.entrypoint

import app.content.WebContentRequest

/**
 * Forwards each request to the graph, which opens the plugin's screen.
 */
class NativeContentRequestFunction(private val receiver: EntryPointDependenciesImpl) : suspend (WebContentRequest) -> Unit {
    override suspend fun invoke(request: WebContentRequest) {
        return receiver.requestNativeContentFromPlugin(request)
    }
}
