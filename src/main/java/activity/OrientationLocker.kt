/*
 * Subscribes to the lifecycle monitor's property changes at construction and keeps subscribed for
 * its whole life. Each time a new current activity is notified, that activity is locked to
 * portrait unless the is_tablet resource is true. A non-null activity is needed, so clearing the
 * current activity does nothing.
 */
package activity

import android.content.pm.ActivityInfo
import binding.PropertyChangedCallback
import com.blackboard.android.central.shu_uk.R
import logging.Logger

class OrientationLocker(private val activityLifecycleMonitor: ActivityLifecycleMonitor) {
    init {
        activityLifecycleMonitor.addOnPropertyChangedCallback(PropertyChangedCallback { _, propertyId ->
            // 3 is the binding id under which currentActivity changes are notified
            if(propertyId == 3) {
                activityLifecycleMonitor.currentActivity?.let { activity ->
                    val isTablet = activity.resources.getBoolean(R.bool.is_tablet)
                    if(!isTablet) {
                        // If setting the orientation throws IllegalStateException, the failure is
                        // only logged and the activity keeps its orientation.
                        try {
                            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        } catch (e: IllegalStateException) {
                            Logger.warn("Unable to lock orientation, message: ${e.message}")
                        }
                    }
                }
            }
        })
    }
}
