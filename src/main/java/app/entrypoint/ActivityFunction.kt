/*
 * Exposes the lifecycle monitor's current activity as a suspending, no-argument function.
 */
package app.entrypoint

import activity.ActivityLifecycleMonitor

class ActivityFunction(private val receiver: ActivityLifecycleMonitor) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return receiver.getActivity()
    }
}
