/*
 * Prepares the device and package that the app tests start against, by overriding
 * attachBaseContext, which Android calls before the app's onCreate. Plugins, metadata and the site
 * preference are entered through Robolectric's shadow package manager and shared preferences. A
 * GPS fix is placed on the shadow location manager. The server in the companion object is made on
 * first use and then shared by whoever reads it.
 */
package welbemex.tordelor.application

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ServiceInfo
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.util.AppInjector
import java.nio.file.Path
import org.robolectric.Shadows.shadowOf
import plugin.BackgroundService
import plugin.StartablePlugin
import stubs.server.SiteServer

class PluginActivity : AppCompatActivity()

/**
 * Registered as the Sync plugin service; the start test looks it up by its simple class name,
 * SyncPluginService.
 */
class SyncPluginService : BackgroundService() {
    override fun onActivityStarted() {}
}

/**
 * The start test reads the static started flag to see that start() ran; nothing here sets it back
 * to false.
 */
class SyncStarter : StartablePlugin {
    override fun start() { started = true }
    companion object { @JvmField var started = false }
}

/**
 * The app against the site server stand-in on a free port: the legacy LastRootServer (which the
 * start migrates, and which wins over the manifest's site) names it, and the device has a
 * location for the site's hello. The package also has one plugin activity (with no version), one
 * plugin service, one sync-start class and, from [parseKeys], the push keys.
 */
open class SiteTestApplication : TordelorApplication() {
    /**
     * Each entry is copied as a string into the application metadata. Subclasses override this to
     * supply push keys; the default supplies none.
     */
    open val parseKeys = emptyMap<String, String>()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // A new process: the push registry is made anew.
        AppInjector.pushRegistry = null
        val pkg = base.packageName
        // The name is always set and the version only when one is given, so Maps carries no
        // version key and Sync carries version 1.
        fun plugin(name: String, version: String?) = Bundle().apply {
            putString("com.welbemex.PluginName", name)
            version?.let { putString("com.welbemex.PluginVersion", it) }
        }
        val packages = shadowOf(base.packageManager)
        packages.addOrUpdateActivity(ActivityInfo().apply { name = PluginActivity::class.java.name; packageName = pkg; metaData = plugin("Maps", null) })
        packages.addOrUpdateService(ServiceInfo().apply { name = SyncPluginService::class.java.name; packageName = pkg; metaData = plugin("Sync", "1") })
        // Edits the installed package's ApplicationInfo metadata in place, which needs both the
        // ApplicationInfo and its metaData Bundle to exist already.
        packages.getInternalMutablePackageInfo(pkg).applicationInfo!!.metaData.apply {
            putString("TEST_SYNC_START_CLASS", SyncStarter::class.java.name)
            parseKeys.forEach { (key, value) -> putString(key, value) }
        }
        // commit writes at once, so the entry is there when onCreate reads it; server.url() makes
        // the lazy server here unless a test already has.
        base.getSharedPreferences("$pkg.AppPrefs", 0).edit().putString("LastRootServer", server.url()).commit()
        placeDeviceNearTheNorthCampus(base)
    }

    companion object {
        /** The site server of the test run. */
        val server by lazy { SiteServer(0, Path.of("stubs/server/site")) }
    }
}

/** Gives the device a last known GPS location, fresh, at the site's north campus (53.48, -2.24). */
fun placeDeviceNearTheNorthCampus(context: Context) {
    val locations = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
        latitude = 53.48
        longitude = -2.24
        time = System.currentTimeMillis()
    })
}

/** Runs the main looper until [done], which the site's answers on other threads may take a while to make true. */
fun awaitMain(done: () -> Boolean) {
    // Polls about every 10 ms for up to 20 seconds. done is checked first, so a condition already
    // true returns at once. The deadline is checked next and fails with an IllegalStateException
    // reading Timed out. Then the main looper is drained so callbacks posted from other threads
    // run, and a short sleep lets those threads work.
    val end = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "Timed out" }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
