/*
 * Defines how content is loaded: a base class of load options, a login subclass, and an alias for
 * URL requests.
 */
package app.config

import android.net.Uri

/** How a content request is loaded: the URL to load, extra headers, and whether to bypass a cached page. */
open class RequestConfig(val url: String?, val headers: Map<String, String>? = null, val forceReload: Boolean = false) {
    /**
     * Converts the Uri to its string form; forceReload keeps its default of false.
     */
    constructor(url: Uri, headers: Map<String, String>?) : this(url.toString(), headers)
}

/** The load options of a login request: its URL opens in the login tab, not as a page. */
class LoginConfig(url: String) : RequestConfig(url)

/** The load options of a URL request, as a tab's root reload gives them. */
typealias SiteRequest = RequestConfig
