/*
 * Same as ActivityRef: a suspending function returning the monitor's getActivity() result.
 */
package app.entrypoint

import activity.ActivityLifecycleMonitor

class ActivityRef2(private val receiver: ActivityLifecycleMonitor) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return receiver.getActivity()
    }
}
