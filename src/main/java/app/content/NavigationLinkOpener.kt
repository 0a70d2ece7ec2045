/*
 * Turns a tapped navigation link into a content load on the selected tab and sets the loading flag
 * around it.
 */
package app.content

import app.api.LinkType
import app.api.NavigationLink
import kotlinx.coroutines.launch

class NavigationLinkOpener(
    private val initializer: Modo4ContentInitializer,
) {
    /**
     * Only non-secondary links with a parsable URL load content; all others just hide the loading
     * indicator.
     */
    suspend operator fun invoke(modoDeepLink: NavigationLink) {
        // A null URL and an unparsable URL both give null and take the hide path.
        val contentRequest = modoDeepLink.url?.let { ContentRequest.fromUrl(it) }
        val isSecondary = modoDeepLink.linkType == LinkType.SECONDARY
        // run makes the initializer's contentLoader available as a receiver member.
        initializer.run {
            if (!isSecondary && contentRequest != null) {
                val loader = contentLoader
                // launch returns at once, so load() starts without waiting for showLoading().
                loader.coroutineScope.launch {
                    loader.showLoading()
                }
                // load clears the loading flag itself once the tab has handled the request.
                contentLoader.load(contentRequest)
            } else {
                val loader = contentLoader
                loader.coroutineScope.launch {
                    loader.hideLoading()
                }
            }
        }
    }
}
