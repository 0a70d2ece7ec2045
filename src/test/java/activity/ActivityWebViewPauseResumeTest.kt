/*
 * Checks that the application's activity monitor resumes WebView timers when an activity starts
 * and pauses them when it stops. TimerWebView counts calls to resumeTimers and pauseTimers in
 * place of real timers, and WebViewActivity shows one as its content. The test drives that
 * activity through Robolectric's lifecycle and polls the counters. It first waits for the
 * monitor's flow subscriptions, so no start or stop is emitted before anything collects it.
 */
package activity

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import welbemex.tordelor.application.SiteTestApplication
import welbemex.tordelor.application.TordelorApplication

class TimerWebView(context: Context) : WebView(context) {
    @Volatile var resumed = 0
    @Volatile var paused = 0
    override fun resumeTimers() { resumed++ }
    override fun pauseTimers() { paused++ }
}

class WebViewActivity : PlainActivity() {
    lateinit var webView: TimerWebView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate, so the view exists once setup() returns and can be read from the
        // controller.
        webView = TimerWebView(this)
        setContentView(webView)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = SiteTestApplication::class)
class ActivityWebViewPauseResumeTest {
    @Test
    fun timersResumeWhenTheAppStartsAndPauseWhenItStops() {
        // As the application's start wires it: the timers follow both flows, the session the stops.
        val monitor = (RuntimeEnvironment.getApplication() as TordelorApplication).activityMonitor
        // The sum must be exactly three before any activity is built; otherwise the first start
        // could be emitted with no collector.
        awaitUntil { monitor.startedActivitiesFlow.subscriptionCount.value + monitor.stoppedActivitiesFlow.subscriptionCount.value == 3 }

        val controller = Robolectric.buildActivity(WebViewActivity::class.java).setup()
        val webView = controller.get().webView
        // setup() runs create, start and resume, which gives one start event: one resume and, with
        // no stop yet, no pause.
        awaitUntil { webView.resumed == 1 }
        assertEquals(0, webView.paused)

        controller.pause().stop()
        awaitUntil { webView.paused == 1 }
        // A second start after the stop gives resumed 2 while paused stays 1, so a start never
        // adds a pause.
        controller.restart().start().resume()
        awaitUntil { webView.resumed == 2 }
        assertEquals(1, webView.paused)
    }

    /**
     * Polls for up to 10 s and throws IllegalStateException("timed out") after that. Each round
     * runs the main looper's queued tasks, then sleeps 5 ms so work on other threads can progress.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }
}
