/*
 * Holds the session's observable state as flows. The page-hash API result is given at
 * construction; the current page, site info and relaunch flag are mutable and start empty or
 * false. Type aliases give the graph's names to the service and repository types.
 */
package app.entrypoint

import app.tordelor.api.ApiResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The session's API state: the page hashes (general API answer) of the current site. */
class SessionState(val pageHashState: StateFlow<ApiResult>) {
    /** The page shown now, with its title, which the toolbar shows. */
    val currentPage = MutableStateFlow<CurrentPage?>(null)

    /** What the session knows of its site, which nothing fills yet; an app switch clears it and asks for a relaunch. */
    val siteInfo = MutableStateFlow<Any?>(null)
    /**
     * Starts false and is set only from outside.
     */
    val needsRelaunch = MutableStateFlow(false)

    /**
     * The toolbar must cope with a null title, because Title allows one.
     */
    class CurrentPage(val theme: Title) {
        class Title(val title: String?)
    }
}

typealias ApiService = di.ServiceComponent

/** The repositories of Dependencies under the graph's names. */
typealias LocationRepository = location.LocationRepository

typealias SiteRepository = site.SiteRequestRepository

/** What is new on the site: its hello, API answers and theme, as the API sequencer publishes them. */
typealias NewsRepository = app.tordelor.api.ApiSequencer
