/*
 * Exercises KgoUrlCreator.create, which turns a raw link into an object with a type, an absolute
 * URL, an external URL and readable and writable control parameters. Every test relies on setUp
 * installing the site root through AppSwitcher, the current page URL and the three supplier
 * functions. tearDown nulls these again because they are shared static state that would otherwise
 * leak into later tests. The cases cover relative resolution, app-scheme and kgo links, the
 * _current path, control parameters, escaped values, null results and the uninitialised state.
 */
package app.util

import android.app.Application
import core.BaseUrlProvider
import core.StringProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import site.AppSwitcher

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KgoUrlCreatorTest {
    @Before
    fun setUp() {
        AppSwitcher("https://example.edu/app")
        StringProvider.currentPageUrl = "https://example.edu/app/page/one"
        KgoUrlCreator.getAppUrl = StringProvider(0)
        KgoUrlCreator.getBaseUrl = BaseUrlProvider(1)
        KgoUrlCreator.getApplicationId = { "welbemex.tordelor" }
    }

    @After
    fun tearDown() {
        StringProvider.currentPageUrl = null
        KgoUrlCreator.getAppUrl = null
        KgoUrlCreator.getBaseUrl = null
        KgoUrlCreator.getApplicationId = null
    }

    @Test
    fun relativeUrlResolvesAgainstCurrentPage() {
        val url = KgoUrlCreator.create("two?x=1")!!
        assertEquals("web", url.type)
        // The last segment of the current page, one, is replaced as in ordinary relative
        // resolution. _renvitro_type=web is then appended after the existing query x=1.
        assertEquals("https://example.edu/app/page/two?x=1&_renvitro_type=web", url.absoluteUrl)
    }

    @Test
    fun appSchemeAndKgoUrlsAreTypedByHostAndRebuiltOnTheSite() {
        val app = KgoUrlCreator.create("welbemex.tordelor://web/news?id=5")!!
        assertTrue(app.isRenviTro)
        assertEquals("https://example.edu/app/news?id=5&_renvitro_type=web", app.absoluteUrl)

        val share = KgoUrlCreator.create("kgo://share?text=hi")!!
        assertEquals("share", share.type)
        // A kgo link keeps its own scheme and host in absoluteUrl and only gains the type
        // parameter.
        assertEquals("kgo://share?text=hi&_renvitro_type=share", share.absoluteUrl)

        // An unrecognised kgo host falls back to the web type rather than making create return
        // null.
        assertEquals("web", KgoUrlCreator.create("kgo://nosuchtype/a")!!.type)
    }

    @Test
    fun currentAloneIsReplacedByTheSitePath() {
        val url = KgoUrlCreator.create("https://example.edu/_current")!!
        assertEquals("web", url.type)
        // A path of only _current is swapped for the site path given to AppSwitcher, leaving just
        // the type parameter as the query.
        assertEquals("https://example.edu/app?_renvitro_type=web", url.absoluteUrl)
    }

    @Test
    fun controlParametersStayOutOfTheExternalUrl() {
        val external = KgoUrlCreator.create("https://other.org/x?_renvitro_externalbrowser=1&y=2&_renvitro_lat=5")!!
        assertTrue(external.isExternal)
        // externalUrl drops _renvitro_externalbrowser but keeps y and _renvitro_lat in their
        // order, so only some control parameters are stripped. getParameter still reads the
        // dropped one.
        assertEquals("https://other.org/x?y=2&_renvitro_lat=5", external.externalUrl)
        assertEquals("1", external.getParameter("_renvitro_externalbrowser"))

        val download = KgoUrlCreator.create("/app/doc.pdf?_renvitro_download=1&_renvitro_navigationparent=current")!!
        assertTrue(download.isDownload)
        assertTrue(download.isNavigationParentInternal)
        // setParameter replaces the value instead of adding a second one, as the single-element
        // list on the next lines shows.
        download.setParameter("_renvitro_navigationparent", "internal")
        assertEquals("internal", download.navigationParent)
        assertEquals(listOf("internal"), download.parameters["_renvitro_navigationparent"])
    }

    @Test
    fun escapedValueSurvivesBesideABareKey() {
        val url = KgoUrlCreator.create("https://example.edu/app/p?flag&ret=https%3A%2F%2Fa.b%2Fc%3Fx%3D1%26y%3D2")!!
        // The bare key flag gains no = sign in the rebuilt URL. ret is decoded by getParameter but
        // stays percent-encoded in absoluteUrl, so its escaped & does not split the query.
        assertEquals("https://a.b/c?x=1&y=2", url.getParameter("ret"))
        assertEquals(
            "https://example.edu/app/p?flag&ret=https%3A%2F%2Fa.b%2Fc%3Fx%3D1%26y%3D2&_renvitro_type=web",
            url.absoluteUrl
        )
    }

    @Test
    fun emptyOrUnresolvableUrlGivesNull() {
        assertNull(KgoUrlCreator.create(""))
        assertNull(KgoUrlCreator.create("//"))
        assertNull(KgoUrlCreator.create(null))
    }

    @Test(expected = Exception::class)
    fun createThrowsBeforeStartSetsTheSuppliers() {
        // Clearing one supplier is enough to make isInitialized false, and create then throws
        // instead of returning null.
        KgoUrlCreator.getBaseUrl = null
        assertFalse(KgoUrlCreator.isInitialized())
        KgoUrlCreator.create("https://example.edu/app")
    }
}
