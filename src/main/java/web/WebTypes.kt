package web

/** What a page loads: its URL and the headers that go with it. */
data class SiteConfig(val url: String?, val headers: Map<String, String>? = null, val settings: PageSettings? = null)

/** A page's settings: whether it reloads when the app comes back to the front. */
class PageSettings(val autoReload: Boolean?)

/** The state of the request a page's web view shows. */
sealed class RequestState

/** The web view shows [url]. */
class UrlRequestState(val url: String?) : RequestState()
