/*
 * Starts the app under Robolectric with two application subclasses that differ only in their Parse
 * keys, and checks what start-up does with them. With all three keys, Parse is configured and a
 * PushSetup tree is the last one planted in Timber. A blank server URL leaves Parse's
 * configuration untouched, plants NoPushSetup and leaves the push registry without a client.
 */
package session

import app.util.AppInjector
import com.parse.Parse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import android.content.Context
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import timber.log.Timber
import welbemex.tordelor.application.SiteTestApplication

/**
 * Shared by both applications. The second one overrides only the server URL.
 */
private val parseKeys = mapOf("ParseApplicationId" to "app-id", "ParseClientKey" to "client-key", "ParseServerUrl" to "https://push.test/parse")

class ParseApplication : SiteTestApplication() {
    override val parseKeys get() = session.parseKeys
}

class NoParseServerApplication : SiteTestApplication() {
    /**
     * Adding a pair with an existing key replaces that entry, so only ParseServerUrl becomes blank
     * while the other two keys stay.
     */
    override val parseKeys get() = session.parseKeys + ("ParseServerUrl" to " ")

    /** Parse's configuration as this start found it. */
    var parseBefore: Parse.Configuration? = null

    /**
     * attachBaseContext runs before onCreate, so this captures Parse's configuration before the
     * application's start-up work.
     */
    override fun attachBaseContext(base: Context) {
        parseBefore = Parse.getConfiguration()
        super.attachBaseContext(base)
    }
}

/** Push at start: Parse and PushSetup with the manifest's three Parse keys, NoPushSetup without one. */
@RunWith(RobolectricTestRunner::class)
class PushSetupTest {
    @Test
    @Config(application = ParseApplication::class)
    fun theThreeKeysConfigureParseAndSwitchPushOn() {
        val configuration = Parse.getConfiguration()!!
        assertEquals(listOf("app-id", "client-key", "https://push.test/parse"),
            listOf(configuration.applicationId, configuration.clientKey, configuration.server))
        assertTrue(Timber.forest().last() is PushSetup)
        assertNotNull(AppInjector.pushRegistry!!.client())
    }

    @Test
    @Config(application = NoParseServerApplication::class)
    fun aBlankKeyLeavesParseAloneAndPushOff() {
        assertTrue(Timber.forest().last() is NoPushSetup)
        assertNull(AppInjector.pushRegistry!!.client())
        val app = RuntimeEnvironment.getApplication() as NoParseServerApplication
        // assertSame shows start-up did not install a new configuration object, not just that the
        // values stayed equal.
        assertSame(app.parseBefore, Parse.getConfiguration())
    }
}
