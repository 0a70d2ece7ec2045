/*
 * Wraps an ActivityLifecycleMonitor as a suspending function value that, when called, returns the
 * monitor's current activity or null.
 */
package app.urlscheme

import activity.ActivityLifecycleMonitor
import androidx.appcompat.app.AppCompatActivity

/**
 * Captures a [ActivityLifecycleMonitor]
 */
class GetActivityReference(
    private val activityLifecycleMonitor: ActivityLifecycleMonitor
) : suspend () -> AppCompatActivity? {
    override suspend fun invoke(): AppCompatActivity? {
        return activityLifecycleMonitor.getActivity()
    }
}
