/*
 * Lists the URL parameters that control how the app handles links, with a lookup from each
 * parameter's short name.
 */
package app.entrypoint

/** The app's URL control parameters, each by its short name: the value is the parameter that a URL carries. */
enum class UrlNameEntry(val value: String) {
    TYPE("_renvitro_type"),
    NAVIGATION_PARENT("_renvitro_navigationparent"),
    NATIVE_PLUGIN("_renvitro_nativeplugin"),
    DOWNLOAD("_renvitro_download"),
    SITE_SWITCH("_renvitro_siteswitch"),
    EXTERNAL_BROWSER("_renvitro_externalbrowser"),
    NATIVE_BROWSER("_renvitro_nativebrowser"),
    NATIVE_APP_REFERENCE("_renvitro_nativeappreference");

    companion object {
        /**
         * Keys drop the "_renvitro_" prefix, so "download" finds DOWNLOAD, while the full name
         * "_renvitro_download" finds nothing.
         */
        val byKey = entries.associateBy { it.value.removePrefix("_renvitro_") }
    }
}
