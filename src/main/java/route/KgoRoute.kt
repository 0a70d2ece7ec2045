package route

/** Where in the app a link goes: its path. */
data class KgoRoute(val path: String)
