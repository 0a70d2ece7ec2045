package config

/** A page the app holds a newer copy of: its URL and title. */
class CachedPageUpdate(val url: String, val title: String?)
