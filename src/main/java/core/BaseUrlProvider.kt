/*
 * Supplies AppSwitcher's current site URL on each call; kind does not change the result.
 */
package core

import site.AppSwitcher

/**
 * The chosen site's URL, the base of the app's own URLs. Kind 1 serves the URL creator and kind 0
 * the request tracker; both read the same site.
 */
class BaseUrlProvider(val kind: Int) : () -> String? {
    override fun invoke(): String? = AppSwitcher.siteUrl
}
