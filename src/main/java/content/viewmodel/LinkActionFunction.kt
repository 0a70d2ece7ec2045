/*
 * Passes a ContentRequest to the NavigationContext's resolver and returns its result, typed as
 * Any.
 */
package content.viewmodel

import app.content.ContentRequest
import navigation.NavigationContext

class LinkActionFunction(
    val owner: WebContentViewModelCreator,
    val linkResolver: NavigationContext
) : (ContentRequest) -> Any {
    override fun invoke(request: ContentRequest): Any {
        return linkResolver.resolver.resolve(request)
    }

}
