/*
 * Checks what TordelorApplication's start leaves behind once Robolectric has created
 * SiteTestApplication. That covers ids, the service locator, the migrated site, the registered
 * plugins, the default config and Picasso's singleton. The test only reads state, so every
 * expectation rests on what SiteTestApplication.attachBaseContext set up.
 */
package welbemex.tordelor.application

import app.util.AppInjector
import com.squareup.picasso.Picasso
import core.DefaultConfig
import core.PluginRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import privacy.audit.PreferencesProvider
import registry.Registry

@RunWith(RobolectricTestRunner::class)
@Config(application = SiteTestApplication::class)
class TordelorApplicationStartTest {
    @Test
    fun startMakesIdsMigratesChoosesTheSiteAndRegistersPlugins() {
        val app = RuntimeEnvironment.getApplication() as TordelorApplication
        // The package name plus _preferences is the file that Android's default shared preferences
        // use.
        val prefs = app.getSharedPreferences("${app.packageName}_preferences", 0)
        assertNotNull(prefs.getString("installation_id", null))
        assertNotNull(prefs.getString("session_id", null))
        // assertSame requires the very same object, not an equal one.
        assertSame(AppInjector.getDependencies(app), app.serviceLocator)

        // SiteTestApplication wrote this url to AppPrefs. It must come out as the last root
        // server, with the migration flag set, and as the current site.
        val site = SiteTestApplication.server.url()
        assertEquals(site, PreferencesProvider.getLastRootServer())
        assertTrue(app.getSharedPreferences("${app.packageName}.GlobalPrefs", 0).getBoolean("RanLegacyPreferenceMigrations", false))
        assertEquals(site, PreferencesProvider.getCurrentSite())

        // The service is keyed by its simple class name, not by the Sync name in its metadata.
        assertEquals(PluginActivity::class.java, PluginRegistry.activityPlugins["Maps"]!!.clazz)
        val service = PluginRegistry.servicesByName["SyncPluginService"]!!
        assertTrue(service in PluginRegistry.servicePlugins)
        assertTrue(SyncStarter.started)
        assertTrue(Registry.config is DefaultConfig)
        assertNotNull(Picasso.get())
    }
}
