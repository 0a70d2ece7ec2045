package app.config

import android.net.Uri

/** How a content request is loaded: the URL to load, extra headers, and whether to bypass a cached page. */
data class RequestConfig(val url: String?, val headers: Map<String, String>? = null, val forceReload: Boolean = false) {
    constructor(url: Uri, headers: Map<String, String>?) : this(url.toString(), headers)
}

/** The load options of a login request. */
typealias LoginConfig = RequestConfig

/** The load options of a URL request, as a tab's root reload gives them. */
typealias SiteRequest = RequestConfig
