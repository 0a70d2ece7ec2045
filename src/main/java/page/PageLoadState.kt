package page

/** How far a page's web view is with [url]: loading, or loaded with its [title]. */
class PageLoadState(val url: String?, val loaded: Boolean, val title: String?)
