/*
 * Follows a download link from a ContentRequest to a started VIEW activity. The graph's content
 * handlers are built for a new content stack, and the request goes to the first handler that
 * accepts it. The test then works the main looper until an activity start is recorded. The served
 * file must be stored as files/shared/timetable.ics, offered through the app's FileAuthority
 * provider with type text/calendar, and equal byte for byte to the server's copy.
 */
package app.urlscheme

import activity.PlainActivity
import android.content.Intent
import android.os.Looper
import androidx.core.content.FileProvider
import app.content.ContentRequest
import app.util.AppInjector
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import welbemex.tordelor.application.SiteTestApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A download link of a page, from the site server stand-in to the viewer's VIEW intent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SiteTestApplication::class)
class DownloadLinkTest {
    @Test
    fun downloadLinkOpensTheServedFileInAViewer() {
        val app = RuntimeEnvironment.getApplication()
        val server = SiteTestApplication.server
        val graph = AppInjector.getDependencies(app)
        Robolectric.buildActivity(PlainActivity::class.java).setup()
        val request = ContentRequest.fromUrl(server.url() + "/files/timetable.ics?_renvitro_download=1")!!
        // first throws NoSuchElementException if no handler accepts the request.
        graph.createContentStackHost(graph.createContentStack(), null)
            .first { it.canHandleContentRequest(request) }.handleContentRequest(request)

        // Polls for up to 10 s; when no start is recorded by then, the loop ends and the
        // assertions below fail.
        val end = System.currentTimeMillis() + 10_000
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val intent = shadowOf(app).nextStartedActivity
        val file = File(app.filesDir, "shared/timetable.ics")
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Equal only when the provider authority and the stored file path both match.
        assertEquals(FileProvider.getUriForFile(app, app.packageName + ".FileAuthority", file), intent.data)
        assertEquals("text/calendar", intent.type)
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/server/site/files/timetable.ics")), file.readBytes())
    }
}
