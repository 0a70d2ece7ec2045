/*
 * Registered as application-wide activity callbacks, it waits for one given activity to stop. It
 * then releases the Custom Tabs service binding held in the shared CustomTabsConnection.
 */
package app.launch

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.web.CustomTabsConnection

/**
 * Keeps a Custom Tab's browser connection for as long as the activity that opened the tab runs:
 * unbinds it when that activity stops, then stops listening.
 */
class CustomTabsLifecycleCallbacks(
    private val activity: Activity,
    private val connection: CustomTabsConnection
) : Application.ActivityLifecycleCallbacks {
    override fun onActivityStopped(stopped: Activity) {
        // Callbacks fire for every activity in the app, so only this exact instance, compared by
        // identity, is handled.
        if (stopped !== activity) return
        // There is nothing to unbind when no binding was made.
        connection.connection?.let { stopped.unbindService(it) }
        connection.client = null
        // Both fields are cleared, so later users see no client and no binding.
        connection.connection = null
        // Unregistering after the first stop means this runs once; a restarted activity gets no
        // further handling here.
        stopped.application.unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
