/*
 * Bundles a content request handler with its JavaScript POST intercept helper. toString prints
 * them under a longer name than the data class's own.
 */
package app.content

import app.content.handler.ContentRequestHandler

data class ContentRequestHandlerPair(
    val contentRequestHandler: ContentRequestHandler,
    val javaScriptPostInterceptHelper: JavaScriptPostInterceptHelper,
) {
    override fun toString(): String {
        return "ContentRequestHandlerAndJavaScriptPostInterceptHelper(contentRequestHandler=$contentRequestHandler" +
            ", javaScriptPostInterceptHelper=$javaScriptPostInterceptHelper)"
    }
}
