/*
 * Tracks the app's activities through Application lifecycle callbacks and derives two bindable
 * properties from them: the current usable AppCompatActivity and whether any counted activity is
 * started. ModuleLaunchable activities are left out of both the current activity and the started
 * count. The started count moves under the monitor lock and drives the foreground flag, a change
 * notification with id 6, and the started and stopped flows, which emit only when the count goes
 * from 0 to 1 or from 1 to 0. getActivity suspends on a shared deferred that updateCurrentActivity
 * completes the next time a usable activity is created, started or resumed.
 */
package activity

import android.app.Activity
import android.app.Application.ActivityLifecycleCallbacks
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.BaseObservable
import app.state.ObservableProperty
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

class ActivityLifecycleMonitor : BaseObservable(), ActivityLifecycleCallbacks {

    /**
     * Counts started activities that are not ModuleLaunchable; it is changed only through
     * updateStartedActivityCount.
     */
    private var startedActivityCount = 0

    var isActivityInForeground: Boolean by ObservableProperty(1, false, null)
        private set

    var currentActivity: AppCompatActivity? by ObservableProperty<AppCompatActivity?>(3, null, null)
        private set

    /**
     * With unbounded extra buffer, tryEmit does not fail for lack of space; with no collector and
     * no replay, the emitted activity is simply dropped.
     */
    private val startedActivities = MutableSharedFlow<AppCompatActivity>(extraBufferCapacity = Int.MAX_VALUE)
    
    /**
     * One deferred shared by every caller of getActivity that is waiting; updateCurrentActivity
     * completes it and then clears it.
     */
    var activityContinuation: CompletableDeferred<AppCompatActivity>? = null

    @JvmField
    val startedActivitiesFlow = startedActivities
    
    private val stoppedActivities = MutableSharedFlow<AppCompatActivity>(extraBufferCapacity = Int.MAX_VALUE)
    
    @JvmField
    val stoppedActivitiesFlow = stoppedActivities

    // Returns the current usable activity, or waits until one becomes current. After a wait it checks
    // again, so an activity that was finished or replaced meanwhile is not returned.
    suspend fun getActivity(): AppCompatActivity = coroutineScope {
        currentActivity?.takeIf {
            !it.isFinishing && !it.isDestroyed
        }?.let {
            return@coroutineScope it
        }
        
        // A second waiter awaits the existing deferred instead of replacing it, so one completion
        // wakes all waiters.
        activityContinuation?.let {
            it.await()
            return@coroutineScope getActivity()
        }

        val deferred = CompletableDeferred<AppCompatActivity>()
        activityContinuation = deferred
        deferred.await()
        getActivity()
    }

    private val resumedActivities = MutableSharedFlow<AppCompatActivity>(extraBufferCapacity = Int.MAX_VALUE)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        updateCurrentActivity(activity)
    }

    private fun updateCurrentActivity(activity: Activity) {
        // Finishing or destroyed activities are never made current, which matches the check in
        // getActivity.
        if (activity is AppCompatActivity && activity !is ModuleLaunchable && !activity.isFinishing() && !activity.isDestroyed()) {
            currentActivity = activity
            // currentActivity is set before completing, so a woken getActivity finds it on its
            // re-check.
            activityContinuation?.complete(activity)
            activityContinuation = null
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Only the current activity is cleared, so destroying a background activity keeps a newer
        // current one.
        if (this.currentActivity == activity) {
            this.currentActivity = null
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        updateCurrentActivity(activity)

        if (activity !is ModuleLaunchable && activity is AppCompatActivity) {
            resumedActivities.tryEmit(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    @Synchronized
    override fun onActivityStarted(activity: Activity) {
        updateCurrentActivity(activity)

        if (activity !is ModuleLaunchable) {
            updateStartedActivityCount(startedActivityCount + 1)
            val startedActivityCount = this.startedActivityCount

            // Example: the first activity starts and the count goes 0 to 1, so it is emitted; a
            // second one takes the count to 2 and is not emitted.
            if (activity is AppCompatActivity && startedActivityCount == 1) {
                startedActivities.tryEmit(activity)
            }
        }
    }

    @Synchronized
    override fun onActivityStopped(activity: Activity) {
        // Stopping clears the current activity until another one is started or resumed.
        if (this.currentActivity == activity) {
            this.currentActivity = null
        }

        if (activity !is ModuleLaunchable) {
            updateStartedActivityCount(startedActivityCount - 1)
            val startedActivityCount = this.startedActivityCount

            // The count reaching 0 means no counted activity is visible, so the one stopped last
            // is emitted.
            if (activity is AppCompatActivity && startedActivityCount == 0) {
                stoppedActivities.tryEmit(activity)
            }
        }
    }

    @Synchronized
    private fun updateStartedActivityCount(startedActivityCount: Int) {
        val previousCount = this.startedActivityCount
        this.startedActivityCount = startedActivityCount

        // The id 6 notification fires only on a real change, but the foreground flag is reassigned
        // on every call.
        if (previousCount != startedActivityCount) {
            notifyPropertyChanged(6)
        }

        isActivityInForeground = startedActivityCount > 0
    }
}
