/*
 * Runs activities through Robolectric with the monitor registered on the test application. It
 * checks the start and stop flows, the current activity, the wait for an activity and the
 * orientation lock. Collectors use an unconfined scope, so each emission lands in the lists before
 * the next line of the test runs.
 */
package activity

import android.app.Application
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Sets an AppCompat theme before super.onCreate, because an AppCompatActivity without one throws
 * on create.
 */
open class PlainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        super.onCreate(savedInstanceState)
    }
}

/**
 * A second type, so that two live activities differ by class.
 */
class OtherActivity : PlainActivity()

/**
 * Implementing ModuleLaunchable is what makes the monitor ignore this activity in the first test.
 */
class TrampolineActivity : PlainActivity(), ModuleLaunchable

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActivityLifecycleMonitorTest {
    private val monitor = ActivityLifecycleMonitor()
    /**
     * Unconfined runs collectors and async bodies on the calling thread until they first suspend,
     * so their effects are visible synchronously.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @Before
    fun register() {
        // JUnit makes a new test instance per test, so each test registers a fresh monitor.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(monitor)
    }

    @Test
    fun flowsEmitOnFirstStartAndLastStopAndSkipTrampolines() {
        val started = mutableListOf<AppCompatActivity>()
        val stopped = mutableListOf<AppCompatActivity>()
        monitor.startedActivitiesFlow.onEach { started += it }.launchIn(scope)
        monitor.stoppedActivitiesFlow.onEach { stopped += it }.launchIn(scope)

        // setup() takes the trampoline through create, start and resume, yet the monitor reports
        // nothing and sets no current activity.
        val trampoline = Robolectric.buildActivity(TrampolineActivity::class.java).setup()
        assertNull(monitor.currentActivity)
        assertFalse(monitor.isActivityInForeground)
        assertTrue(started.isEmpty())

        val first = Robolectric.buildActivity(PlainActivity::class.java).setup()
        val second = Robolectric.buildActivity(OtherActivity::class.java).setup()
        // Only the first start emits: the second activity becomes current without adding to
        // started.
        assertEquals(listOf(first.get()), started)
        assertSame(second.get(), monitor.currentActivity)
        assertTrue(monitor.isActivityInForeground)

        // Neither stop emits, because the second activity is still started.
        trampoline.pause().stop()
        first.pause().stop()
        assertTrue(stopped.isEmpty())
        second.pause().stop()
        // Stopping the last started activity emits it once and clears the current activity.
        assertEquals(listOf<AppCompatActivity>(second.get()), stopped)
        assertFalse(monitor.isActivityInForeground)
        assertNull(monitor.currentActivity)
    }

    @Test
    fun getActivityWaitsAndNeverReturnsAStaleActivity() {
        // No activity exists yet, so the wait stays suspended.
        val firstWait = scope.async { monitor.getActivity() }
        assertFalse(firstWait.isCompleted)
        val first = Robolectric.buildActivity(PlainActivity::class.java).create()
        // getCompleted throws unless the deferred is done; the unconfined resume during create()
        // completes it.
        assertSame(first.get(), firstWait.getCompleted())

        // After the first activity is destroyed, a new wait must not get it back.
        first.start().stop().destroy()
        val secondWait = scope.async { monitor.getActivity() }
        assertFalse(secondWait.isCompleted)
        val second = Robolectric.buildActivity(OtherActivity::class.java).create()
        assertSame(second.get(), secondWait.getCompleted())
    }

    @Test
    fun phonesAreLockedToPortraitAndTabletsAreNot() {
        // The locker applies to activities created after it is made.
        OrientationLocker(monitor)
        val phone = Robolectric.buildActivity(PlainActivity::class.java).create().get()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, phone.requestedOrientation)

        // With sw600dp, the next activity counts as a tablet and keeps an unspecified orientation.
        RuntimeEnvironment.setQualifiers("sw600dp")
        val tablet = Robolectric.buildActivity(PlainActivity::class.java).create().get()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, tablet.requestedOrientation)
    }
}
