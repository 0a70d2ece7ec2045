/*
 * Listens to the API sequencer's updates and rebuilds the screen and its content requests from
 * each one. A null update shows empty content and stops handling that value. A non-null update
 * first installs the tabbed content, toolbar, bottom navigation and menu view models on the main
 * thread. It then stores the last app URL, refreshes the app switcher and its URL config, and
 * passes tab configurations to handleRequests. A config that is enabled but not loaded is fetched
 * in the background instead of building tabs. KgoUrlCreator's suppliers must be set before updates
 * arrive, or buildAppUrlConfig throws and collection ends.
 */
package app.content

import android.text.TextUtils
import app.tordelor.api.SingleTab
import app.tordelor.api.TabList
import app.toolbar.ToolbarViewModel
import app.util.KgoUrlCreator
import renvitro.AppUrlConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import privacy.audit.PreferencesProvider
import state.EmptyContent
import site.AppSwitcher
import site.appUrlConfig
import site.updateSwitcher

internal class InitializeContentLambda(
    private val initializer: ContentManager,
    private val toolbar: ToolbarViewModel,
) {
    suspend operator fun invoke() {
        // collect handles each emitted value to the end before taking the next, so a long
        // handleRequests call in the else branch delays later updates.
        initializer.apiSequencer.updates.collect { newValue ->
            if (newValue == null) {
                withContext(Dispatchers.Main) {
                    initializer.screenViewModel.content.value = EmptyContent()
                }
                return@collect   // short-circuits - skips the rest of the lambda body
            }

            // withContext suspends until all four assignments finish, so the screen parts are in
            // place before the preference and switcher work that follows.
            withContext(Dispatchers.Main) {
                initializer.screenViewModel.content.value = initializer.tabbedContentViewModel
                initializer.screenViewModel.toolbar.value = toolbar
                initializer.screenViewModel.bottomNavigation.value = initializer.bottomNavigationViewModel
                initializer.screenViewModel.navigationMenuState.value = initializer.navigationMenuViewModel
            }

            val lastAppUrl = newValue.lastAppUrl
            newValue.let {
                // A null or empty lastAppUrl leaves the previously stored value untouched.
                if (!lastAppUrl.isNullOrEmpty()) {
                    PreferencesProvider.lastAppUrl = lastAppUrl
                    PreferencesProvider.putString("LastAppUrl", PreferencesProvider.lastAppUrl)
                }
            }
            AppSwitcher.updateSwitcher(newValue.switcherData)

            val appUrl = newValue.appUrl
            // TextUtils.isEmpty treats null as empty, so a non-empty URL is never null, and
            // buildAppUrlConfig then always returns a config here unless it throws.
            if (!TextUtils.isEmpty(appUrl)) {
                buildAppUrlConfig(appUrl)?.also {
                    AppSwitcher.appUrlConfig = it.absoluteUrl
                }
            } else {
                AppSwitcher.appUrlConfig = null
            }

            // a config that is enabled but not yet loaded is loaded in the background
            val config = newValue.config
            // launch returns at once, so the collector moves on to the next update while the
            // config URL is still being handled.
            if (config != null && config.isEnabled && !config.isLoaded) {
                initializer.coroutineScope.launch {
                    initializer.handleRequests(
                        ContentManager.createUrlList(newValue.config?.url)
                    )
                }
            } else {
                initializer.handleRequests(
                    when (val t = newValue.tabs) {
                        // If the config is a Tab Response
                        is TabList -> {
                            val tabs = mutableListOf<ContentTabConfiguration>()
                            for (tab in t.items) {
                                val url = buildAppUrlConfig(tab.url)
                                val tabId = tab.id
                                val title = tab.title
                                val tabName = tab.tabName
                                // Items missing an id, title, tab name or URL are dropped
                                // silently; for example, three items with one null title give two
                                // tabs.
                                if (tabId != null && title != null && url != null && tabName != null) {
                                    tabs.add(ContentTabConfiguration(tabId, title, url, tabName))
                                }
                            }
                            tabs
                        }

                        // If the config is a URL
                        is SingleTab -> {
                            buildAppUrlConfig(newValue.appUrl)?.let {
                                // A single tab carries empty strings for id, title and tab name,
                                // and a null appUrl yields an empty list.
                                listOf(ContentTabConfiguration("", "", it, ""))
                            } ?: emptyList<ContentTabConfiguration>()
                        }
                    }
                )
            }
        }
    }


    /**
     * Build a RenviTro from the app provided url provided
     * Equivalent to RenviTroCreator.create()
     */
    private fun buildAppUrlConfig(url: String?): AppUrlConfig? {
        val appUrlSupplier = KgoUrlCreator.getAppUrl
        val baseUrlSupplier = KgoUrlCreator.getBaseUrl
        // The supplier check comes before the null-URL check, so even a null URL throws while
        // KgoUrlCreator is uninitialized.
        if (appUrlSupplier == null || baseUrlSupplier == null) {
            throw Exception("RenviTroCreator.init() must be called before calling create()")
        }

        if (url == null) return null

        return AppUrlConfig(
            url,
            appUrlSupplier,
            baseUrlSupplier,
            KgoUrlCreator.getApplicationId
                ?: throw UninitializedPropertyAccessException("lateinit property getApplicationId has not been initialized")
        )
    }
}
