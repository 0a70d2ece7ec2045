/*
 * Builds an AppUrlConfig for a navigation link from the link URL plus the app URL, base URL and
 * application id read from KgoUrlCreator.
 */
package content.viewmodel

import renvitro.AppUrlConfig
import app.util.KgoUrlCreator

class CreateRenviTroFunction(val owner: NavigationLinkViewModel) : () -> AppUrlConfig? {
    override fun invoke(): AppUrlConfig? {
        // A link with no URL yields null before KgoUrlCreator is read, so that case never throws.
        val linkUrl = owner.menuLink.linkUrl ?: return null
        val getAppUrl = KgoUrlCreator.getAppUrl
        val getBaseUrl = KgoUrlCreator.getBaseUrl
        // Throws when either URL is still null.
        if (getAppUrl == null || getBaseUrl == null) {
            throw Exception("KgoUrlCreator.init() must be called before calling create()")
        }
        val getApplicationId = KgoUrlCreator.getApplicationId
            ?: throw UninitializedPropertyAccessException("lateinit property getApplicationId has not been initialized")
        return AppUrlConfig(linkUrl, getAppUrl, getBaseUrl, getApplicationId)
    }

}
