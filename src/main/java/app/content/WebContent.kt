/*
 * Describes a tab's web page to the screen. It gives LiveData the screen observes for the shown
 * URL, for loading and for whether the first page shows, plus calls that reload the page or take
 * it back to its first page.
 */
package app.content

import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope

/** The page a tab shows, as the screen reloads it or takes it back to its first page. */
interface WebContent {
    val scope: CoroutineScope

    /** The page's request: its URL, headers and settings. */
    val siteConfig: web.SiteConfig

    /** Whether the page's web view shows the page it was opened with. */
    val initialPageShown: LiveData<Boolean>

    /** The URL the page shows now. */
    val pageUrl: LiveData<String?>

    /** Whether the page is loading. */
    val pageLoading: LiveData<Boolean>

    fun loadContent()

    /** Takes the web view back to the page it was opened with. */
    fun showInitialPage()
}
