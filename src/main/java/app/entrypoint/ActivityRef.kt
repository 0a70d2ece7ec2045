/*
 * Wraps the monitor as a suspending function that returns its getActivity() result.
 */
package app.entrypoint

import activity.ActivityLifecycleMonitor

class ActivityRef(private val receiver: ActivityLifecycleMonitor) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return receiver.getActivity()
    }
}
