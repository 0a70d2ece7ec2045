package app.urlscheme

import activity.PlainActivity
import android.content.Intent
import android.os.Looper
import androidx.core.content.FileProvider
import app.content.ContentRequest
import app.content.JavaScriptPostInterceptHelper
import app.entrypoint.NativeContentFactory
import app.util.AppInjector
import app.util.KgoUrlCreator
import content.config.ContentStackConfig
import content.stack.ContentStack
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.SiteServer

/**
 * A download link of a page, from the site server stand-in to the viewer's VIEW intent. Waits for
 * the application class: the file provider's authority is read from PreferencesProvider.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadLinkTest {
    @Test
    fun downloadLinkOpensTheServedFileInAViewer() {
        val app = RuntimeEnvironment.getApplication()
        val server = SiteServer(0, Path.of("stubs/server/site"))
        KgoUrlCreator.getAppUrl = { server.url() + "/index.html" }
        KgoUrlCreator.getBaseUrl = { server.url() }
        KgoUrlCreator.getApplicationId = { app.packageName }
        val graph = AppInjector.getDependencies(app)
        app.registerActivityLifecycleCallbacks(graph.activityMonitor)
        Robolectric.buildActivity(PlainActivity::class.java).setup()
        val stack = ContentStack(graph.coroutineScope, ContentStackConfig())
        val request = ContentRequest.fromUrl(server.url() + "/files/timetable.ics?_renvitro_download=1")!!
        graph.contentRequestHandlers(NativeContentFactory(stack, JavaScriptPostInterceptHelper())) {}
            .first { it.canHandleContentRequest(request) }.handleContentRequest(request)

        val end = System.currentTimeMillis() + 10_000
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val intent = shadowOf(app).nextStartedActivity
        val file = File(app.filesDir, "shared/timetable.ics")
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(FileProvider.getUriForFile(app, app.packageName + ".FileAuthority", file), intent.data)
        assertEquals("text/calendar", intent.type)
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/server/site/files/timetable.ics")), file.readBytes())
        graph.stop()
        server.close()
    }
}
