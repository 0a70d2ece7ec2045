package webchrome

/** What a page's web view reports when it has loaded: its title (or URL). */
class Label(val text: String?)
