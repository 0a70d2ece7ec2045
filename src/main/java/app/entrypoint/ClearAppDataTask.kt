/*
 * Resets app-wide state on an app switch, running each step synchronously except the last. It
 * drops the cached preference objects, clears AppSwitcher state and the stored API responses, and
 * nulls both stored launch URLs. It then publishes a launch URL change and marks the session for
 * relaunch, and finally launches the cleared-data event.
 */
package app.entrypoint

import app.config.LaunchUrlChange
import logging.Logger
import privacy.audit.PreferencesProvider
import site.AppSwitcher
import kotlinx.coroutines.launch
import welbemex.tordelor.application.TordelorApplication

class ClearAppDataTask(private val owner: EntryPointDependencies) : Function0<Unit> {
    override fun invoke() {
        Logger.log("Clearing app-wide config due to app switch")
        PreferencesProvider.appPrefs = null
        PreferencesProvider.userPrefs = null
        PreferencesProvider.globalPrefs = null
        PreferencesProvider.sitePrefs = null
        AppSwitcher.clearState(TordelorApplication.instance)
        owner.responseStore.value.clear(
            "generalApiResponseKey",
            "helloResponseJson",
            "menusResponseJson",
            "messagingRegistrationResponseJson",
            "siteConfigResponseJson",
            "sitesResponseJson",
            "locateSiteResponseJson"
        )
        val launchUrlStore = owner.launchUrlStore.value
        val editor = launchUrlStore.preferences.edit()
        editor.putString("TordelorURL", null)
        editor.apply()
        val editor2 = launchUrlStore.preferences.edit()
        editor2.putString("launch_url", null)
        editor2.apply()
        // Both the old and the new URL are read after the removals, so the published change
        // carries the same value twice.
        launchUrlStore.changes.publish(LaunchUrlChange(launchUrlStore.currentUrl(), launchUrlStore.currentUrl()))
        val sessionController = owner.getSessionController()
        sessionController.siteInfo.value = null
        sessionController.needsRelaunch.value = true
        // The event is emitted in a launched coroutine, so invoke returns before listeners receive
        // it.
        owner.coroutineScope.launch {
            ClearAppDataCoroutine(owner).run()
        }
    }
}
