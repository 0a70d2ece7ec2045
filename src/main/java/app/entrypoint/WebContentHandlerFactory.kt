/*
 * Curried factory: given a content stack and a JavaScript POST intercept helper, it returns a
 * function that builds a web URL-scheme request handler.
 */
package app.entrypoint

import app.content.JavaScriptPostInterceptHelper
import app.urlscheme.WebContentHttpUrlSchemeContentRequestHandler
import content.stack.ContentStack

val WebContentHandlerFactory =
    { contentStack: ContentStack, javaScriptPostInterceptHelper: JavaScriptPostInterceptHelper ->
        {
            // Every call of the inner lambda builds a new handler, with the stack as its native
            // URL loader.
            WebContentHttpUrlSchemeContentRequestHandler(
                contentStack = contentStack,
                javaScriptPostInterceptHelper = javaScriptPostInterceptHelper
            )
        }
    }
