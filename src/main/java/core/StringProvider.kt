/*
 * Supplies one of two strings on each call, chosen by kind; any kind other than 0 gets the
 * application id.
 */
package core

import privacy.audit.PreferencesProvider
import site.AppSwitcher

/**
 * Kind 0: the URL of the page the app shows, against which relative links are resolved (the
 * chosen site's URL until a page is shown). Kind 1: the app's own URL scheme, its application id.
 */
class StringProvider(private val kind: Int) : () -> String? {
    override fun invoke(): String? =
        if (kind == 0) currentPageUrl ?: AppSwitcher.siteUrl else PreferencesProvider.getApplicationId()

    companion object {
        /** Set by the content pipeline to the URL of the page shown now. */
        @JvmStatic
        @Volatile
        var currentPageUrl: String? = null
    }
}
