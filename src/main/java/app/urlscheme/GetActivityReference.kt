package app.urlscheme

import activity.ActivityLifecycleMonitor
import f.f_2

/**
 * Captures a [ActivityLifecycleMonitor]
 */
class GetActivityReference(
    private val activityLifecycleMonitor: ActivityLifecycleMonitor
) : suspend () -> f_2? {
    /**
     * Returns the monitor's activity as is, so a null reaches the caller unchanged.
     */
    override suspend fun invoke(): f_2? {
        return activityLifecycleMonitor.getActivity()
    }
}
