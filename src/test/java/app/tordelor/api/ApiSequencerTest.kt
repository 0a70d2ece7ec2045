/*
 * Exercises ApiSequencer against a SiteServer that serves stubs/server/site, with the device
 * placed near the north campus. sequencer() wires real collaborators around a chosen
 * ApiRequestRunner. The errors deferred keeps the first error passed to the error handler, and
 * hellos() picks hello requests out of the server's log. With no site given, only explicit
 * sendHelloRequest calls reach the server. Tests cover the location retry, sharing of concurrent
 * requests, cancellation, error routing and the theme.
 */
package app.tordelor.api

import android.app.Application
import android.content.Context
import android.graphics.Color
import app.content.ContentRequest
import app.location.LocationProviderLocationRepository
import errors.ContentRequestErrorHandler
import java.io.IOException
import java.nio.file.Path
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import location.LocationProvider
import login.LoginRequest
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import preferences.Preferences
import privacy.audit.PreferencesProvider
import renvitro.RenviTro
import resources.ResourceProvider
import site.SiteRequestRepository
import stubs.server.SiteServer
import welbemex.tordelor.R
import welbemex.tordelor.application.placeDeviceNearTheNorthCampus

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiSequencerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = SiteServer(0, Path.of("stubs/server/site"))
    /**
     * Dispatchers.Default keeps the sequencer's work off the runBlocking thread, which the
     * blocking interceptors below would otherwise stall.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * complete succeeds only once, so a later error leaves the first one in place.
     */
    private val errors = CompletableDeferred<Throwable>()

    @Before
    fun setUp() {
        PreferencesProvider.globalPrefs = context.getSharedPreferences("global", 0)
        placeDeviceNearTheNorthCampus(context)
    }

    @After
    fun tearDown() {
        scope.cancel()
        server.close()
    }

    /** The sequencer as the graph makes it; site = null leaves its own hello pipeline waiting. */
    private fun sequencer(site: String?, runner: ApiRequestRunner = ApiRequestRunner()) = ApiSequencer(
        context, scope, ResourceProvider(context), runner, LocationProvider(context),
        SiteRequestRepository {}, MutableStateFlow<LoginRequest?>(null), MutableSharedFlow<ContentRequest>(),
        MutableSharedFlow<RenviTro>(),
        { config, interval -> LocationProviderLocationRepository(LocationProvider(context), config, interval, { true }, System::currentTimeMillis) },
        object : ContentRequestErrorHandler {
            override suspend fun handle(error: Throwable) {
                errors.complete(error)
            }
        },
        { HeaderSettings(context.getSharedPreferences("api", 0)) }, {}, { site ?: awaitCancellation() }
    )

    private fun hellos() = server.requests.filter { "/tordelor/hello.json" in it }

    @Test
    fun startHelloRetriesWithTheDeviceLocationOnError9AndKeepsTheDeviceId() = runBlocking {
        val api = sequencer(server.url())
        // Waits up to 10 s for the first non-null hello.
        val hello = withTimeout(10_000) { api.updates.filterNotNull().first() }

        // The first try has no location yet, so the site (two campuses) answers error 9.
        assertEquals(2, hellos().size)
        // The request string is the failure message, so a mismatch shows the URL that was sent.
        assertTrue(hellos()[0], "_renvitro_capabilities=tab_bar" in hellos()[0] && "_renvitro_lat" !in hellos()[0])
        // The retry carries the location set by placeDeviceNearTheNorthCampus.
        assertTrue(hellos()[1], "_renvitro_lat=53.48&_renvitro_lon=-2.24" in hellos()[1])
        assertEquals("north", hello.siteKey)
        assertEquals(listOf("home", "news", "messaging"), (hello.tabs as TabList).items.map { it.id })

        // The device sends back the id the site gave it, so the site keeps it.
        val deviceId = Preferences.deviceId!!
        // A new hello with other coordinates must keep the stored device id unchanged.
        api.sendHelloRequest(server.url() + "/tordelor/hello.json", mapOf("_renvitro_lat" to listOf("51.5"), "_renvitro_lon" to listOf("0")))
        assertEquals(deviceId, Preferences.deviceId)
    }

    @Test
    fun concurrentCallersForOneSiteShareOneRequestWithTheirParameters() = runBlocking {
        // The first request stays in flight until the second caller has made its call.
        val secondCalled = CountDownLatch(1)
        // The interceptor blocks OkHttp's call thread until the second caller has made its call,
        // so the first request is still in flight then.
        val client = OkHttpClient.Builder().addInterceptor { secondCalled.await(10, TimeUnit.SECONDS); it.proceed(it.request()) }.build()
        val api = sequencer(null, ApiRequestRunner(client))
        val url = server.url() + "/tordelor/hello.json"
        val params = mapOf("_renvitro_lat" to listOf("51.5"), "_renvitro_lon" to listOf("-0.13"), "tab" to listOf("news"))
        // Undispatched: each call runs at once, up to where it first waits.
        val first = async(start = CoroutineStart.UNDISPATCHED) { api.sendHelloRequest(url, params) }
        val second = async(start = CoroutineStart.UNDISPATCHED) { api.sendHelloRequest(url, params) }
        secondCalled.countDown()

        // Both callers get the same body, and the server logs a single request carrying the
        // parameters in order.
        assertEquals(first.await(), second.await())
        assertEquals(1, hellos().size)
        assertTrue(hellos()[0], "_renvitro_lat=51.5&_renvitro_lon=-0.13&tab=news" in hellos()[0])
        // These coordinates give site "main" rather than "north".
        assertEquals("main", HelloParser(first.await()!!).siteKey)
    }

    @Test
    fun aCallerCancelledDuringItsHelloLeavesTheNextCallerItsOwnRequest() = runBlocking {
        // The first request stays in flight until its caller has been cancelled.
        val sent = CountDownLatch(1)
        val cancelled = CountDownLatch(1)
        val client = OkHttpClient.Builder().addInterceptor {
            // sent.count is above zero only for the first request, so later requests pass straight
            // through.
            if (sent.count > 0) { sent.countDown(); cancelled.await(10, TimeUnit.SECONDS) }
            it.proceed(it.request())
        }.build()
        val api = sequencer(null, ApiRequestRunner(client))
        val url = server.url() + "/tordelor/hello.json"
        val params = mapOf("_renvitro_lat" to listOf("51.5"), "_renvitro_lon" to listOf("-0.13"))
        val first = scope.async { api.sendHelloRequest(url, params) }
        sent.await(10, TimeUnit.SECONDS)
        // Cancelled while its request is held, then released. join waits until the cancelled call
        // has fully ended.
        first.cancel()
        cancelled.countDown()
        first.join()

        // The next caller must send its own request and not reuse the cancelled one, so two hellos
        // are logged.
        assertEquals("main", HelloParser(withTimeout(10_000) { api.sendHelloRequest(url, params) }!!).siteKey)
        assertEquals(2, hellos().size)
    }

    @Test
    fun aNetworkErrorGoesToTheErrorHandler() = runBlocking {
        val api = sequencer(null)
        val url = server.url() + "/tordelor/hello.json"
        // Closed before the call, so the connection fails. The call returns null and the handler
        // gets an IOException.
        server.close()

        assertNull(api.sendHelloRequest(url, emptyMap()))
        assertTrue(withTimeout(5_000) { errors.await() } is IOException)
    }

    @Test
    fun siteConfigGivesTheSiteThemeAndTheAppsOwnWithoutOne() = runBlocking {
        // Before the site's config arrives: the app's theme from resources.
        val none = sequencer(null).state
        assertEquals(context.getColor(R.color.defaultNavbarBackgroundColor), none.theme.navbar.bg)
        assertEquals(16, none.theme.baseFontSize)
        assertTrue(none.hidesToolbar)

        // At start the sequencer fetches the site's config (after hello and the page hashes).
        val api = sequencer(server.url())
        // filterIsInstance skips any other config value and waits for the site's theme.
        val site = withTimeout(10_000) { api.siteConfig.filterIsInstance<SiteThemeWrapper>().first() }
        assertEquals(Color.parseColor("#1f4e79"), site.theme.navbar.bg)
        assertEquals(Color.parseColor("#d32f2f"), site.theme.tabBar.badgeBg)
        assertEquals(Color.parseColor("#ffffff"), site.theme.internalBrowser.back)
        // The group link from the config comes back as an absolute URL on the server.
        assertEquals(mapOf("campus" to server.url() + "/index.html"), site.navigationGroupLinks)
        assertTrue(!site.hidesToolbar)
    }
}
