/*
 * Keeps the switcher data and app URL in file-level variables, exposed as companion extensions, so
 * readers get whatever was last stored.
 */
package site

/**
 * Held untyped; readers must cast it.
 */
private var switcher: Any? = null
private var appUrl: String? = null

/** The site switcher's data from the site's hello (the current site and its list of sites). */
fun AppSwitcher.Companion.updateSwitcher(data: Any?) {
    switcher = data
}

val AppSwitcher.Companion.switcherData get() = switcher

/** The absolute URL of the site's app page, as the hello gives it. */
var AppSwitcher.Companion.appUrlConfig: String?
    get() = appUrl
    set(value) {
        appUrl = value
    }
