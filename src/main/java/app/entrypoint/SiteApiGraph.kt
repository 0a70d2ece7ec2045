/*
 * Builds the site API parts of the object graph: a logging error handler, the launch URL store
 * read from manifest meta-data and preferences, and the API sequencer. Making the sequencer also
 * starts coroutines in the graph's scope. They show location switch prompts, copy the sequencer's
 * theme and menus into AppSwitcher and its sites answer into the graph, and switch apps when a new
 * launch URL arrives. These coroutines run as long as the scope does, and each call of
 * createApiSequencer starts another set of them.
 */
package app.entrypoint

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import app.config.LaunchUrlStore
import app.location.showLocationSwitch
import app.tordelor.api.ApiRequestRunner
import app.tordelor.api.ApiSequencer
import app.tordelor.api.MenuData
import api.UserMenu
import app.tordelor.api.SiteThemeWrapper
import app.tordelor.api.SitesResponse
import errors.ContentRequestErrorHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import logging.Logger
import privacy.audit.PreferencesProvider
import requests.MenuRequest
import site.AppSwitcher

// How the graph makes its site API parts (members under "site API, theme, location").

/** Logs API network errors while no screen shows them. */
object LoggingErrorHandler : ContentRequestErrorHandler {
    override suspend fun handle(error: Throwable) = Logger.error(error, "API request failed")
}

/** The launch URL store over the app's manifest meta-data (TordelorURL) and its preferences. */
fun createLaunchUrlStore(context: Context): LaunchUrlStore {
    // GET_META_DATA is what fills info.metaData; without that flag the manifest entries are not
    // loaded.
    val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
    // An app without manifest meta-data gets an empty Bundle, so the store never receives null.
    return LaunchUrlStore(info.metaData ?: Bundle(), PreferencesProvider.getAppPreferences())
}

/**
 * The API sequencer of the current site (AppSwitcher's, else the launch URL), in the graph's scope;
 * it also starts showing the location switch prompts on the current activity, hands the site's
 * theme and menus to AppSwitcher and the sites API's answer to the graph, and switches the app to
 * the site of an app: link.
 */
fun createApiSequencer(deps: EntryPointDependencies): ApiSequencer {
    // Handlers are collected one at a time: each prompt first waits for an activity and then
    // suspends until it is answered, and only then is the next handler taken.
    deps.coroutineScope.launch {
        deps.locationSwitchFlow.collect { showLocationSwitch(deps.activityMonitor.getActivity(), it) }
    }
    // Both lambdas are read whenever the sequencer calls them. So it sees the latest response
    // store value, and a site AppSwitcher has chosen wins over the stored launch URL.
    return ApiSequencer(
        deps.appContext, deps.coroutineScope, deps.resourceProvider, ApiRequestRunner(onHeaders = PageHashHeaderHandler(deps)),
        deps.locationProvider, deps.siteRepository, deps.loginState, deps.newRequests, deps.pageStateChanges,
        LocationRepositoryFactory(deps),
        object : ContentRequestErrorHandler {
            // deps.apiErrorHandler is read on each error, not when the sequencer is built.
            override suspend fun handle(error: Throwable) = deps.apiErrorHandler.handle(error)
        },
        { deps.responseStore.value }, InternetConnectionRequirement(deps),
        { AppSwitcher.siteUrl ?: deps.launchUrlStore.value.currentUrl() }
    ).also { api ->
        // The screens with the drawer (the error screen) take the site's theme and menus from AppSwitcher.
        deps.coroutineScope.launch { siteThemeWrappers(api).collect { AppSwitcher.siteTheme = it?.theme } }
        // A null menu clears AppSwitcher's copy; any other value is cast to MenuData and converted
        // by MenuRequest.
        deps.coroutineScope.launch { api.navigationMenu.collect { AppSwitcher.navigationMenu = (it as MenuData?)?.let(MenuRequest::navigationMenu) } }
        // Same as the navigation menu: null clears AppSwitcher's user menu, and anything else is
        // cast to UserMenu first.
        deps.coroutineScope.launch { api.userMenu.collect { AppSwitcher.userMenu = (it as UserMenu?)?.let(MenuRequest::userMenu) } }
        // A null or unexpected answer becomes an empty site list, so the site selector then shows
        // nothing.
        deps.coroutineScope.launch { api.sites.collect { deps.sitesApiResponse.value = it as? SitesResponse ?: SitesResponse(emptyList()) } }
        // An app: link's URL on the launch URL channel (any URL but the store's own launch URL) is the site to switch to.
        val store = deps.launchUrlStore.value
        deps.coroutineScope.launch {
            // Only a URL that differs from the store's current one triggers a switch; "app:site-a"
            // becomes "site-a". If the AppSwitcher constructor throws, runCatching swallows the
            // error and no switch happens.
            store.urlState.collect { pair ->
                if (pair.new != store.currentUrl()) runCatching { AppSwitcher(pair.new.removePrefix("app:")) }.onSuccess { AppSwitcher.switchApp() }
            }
        }
    }
}

/**
 * Any value that is not a SiteThemeWrapper becomes null, which clears AppSwitcher's site theme.
 */
fun siteThemeWrappers(api: ApiSequencer): Flow<SiteThemeWrapper?> = api.siteConfig.map { it as? SiteThemeWrapper }

/** The not-connected dialog, as InternetConnectionRequirement runs it on the main thread. */
fun ConnectionMessageTask(deps: EntryPointDependenciesImpl): suspend CoroutineScope.() -> Unit = {
    InternetConnectionDialogCoroutine(deps)()
}
