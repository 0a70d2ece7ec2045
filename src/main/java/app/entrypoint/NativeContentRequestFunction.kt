package app.entrypoint

import app.content.WebContentRequest

/**
 * Forwards each request to the plugin; the result stays untyped.
 */
class NativeContentRequestFunction(private val receiver: EntryPointDependenciesImpl) : suspend (WebContentRequest) -> Any? {
    override suspend fun invoke(request: WebContentRequest): Any? {
        return receiver.requestNativeContentFromPlugin(request)
    }
}
