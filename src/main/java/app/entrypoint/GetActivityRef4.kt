/*
 * Binds getActivity to the given monitor; the activity is looked up per invocation.
 */
package app.entrypoint

import activity.ActivityLifecycleMonitor

fun getActivityRef4(monitor: ActivityLifecycleMonitor) = monitor::getActivity
