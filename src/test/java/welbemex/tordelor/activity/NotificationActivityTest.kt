/*
 * Checks under Robolectric that NotificationActivity only relays and then finishes itself. It
 * always starts ModuleActivity. A url in the incoming intent is passed on under both the url and
 * NotificationActivity keys, with STATE set to STATE_NOTIFICATION_RECEIVED. Without a url, the
 * relayed intent carries no url extra.
 */
package welbemex.tordelor.activity

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import welbemex.tordelor.application.SiteTestApplication

@RunWith(RobolectricTestRunner::class)
@Config(application = SiteTestApplication::class)
class NotificationActivityTest {
    /**
     * Builds the activity from an empty Intent filled in by extras, runs setup (create, start,
     * resume) and returns it with the first intent it started. If nothing was started that intent
     * is null, and the assertions below then fail with a NullPointerException.
     */
    private fun open(extras: Intent.() -> Unit): Pair<NotificationActivity, Intent> {
        val activity = Robolectric.buildActivity(NotificationActivity::class.java, Intent().apply(extras)).setup().get()
        return activity to shadowOf(activity).nextStartedActivity
    }

    @Test
    fun aNotificationsUrlOpensTheMainScreenAtItAndWithoutOneJustTheMainScreen() {
        val (withUrl, started) = open { putExtra("url", "https://site.test/news.html") }
        assertEquals(ModuleActivity::class.java.name, started.component!!.className)
        assertEquals("https://site.test/news.html", started.getStringExtra("url"))
        assertEquals("https://site.test/news.html", started.getStringExtra("NotificationActivity"))
        assertEquals("STATE_NOTIFICATION_RECEIVED", started.getStringExtra("STATE"))
        assertTrue(withUrl.isFinishing)

        // An empty extras block gives an intent with no url at all, which is the plain-launch
        // case.
        val (without, plain) = open { }
        assertEquals(ModuleActivity::class.java.name, plain.component!!.className)
        assertFalse(plain.hasExtra("url"))
        assertTrue(without.isFinishing)
    }
}
