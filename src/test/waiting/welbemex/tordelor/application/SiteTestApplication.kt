package welbemex.tordelor.application

import android.content.Context
import android.location.Location
import android.location.LocationManager
import java.nio.file.Path
import org.robolectric.Shadows.shadowOf
import stubs.server.SiteServer

/**
 * The app against the site server stand-in on a free port: the stored LastRootServer (which wins
 * over the manifest's site) names it, and the device has a location for the site's hello.
 */
class SiteTestApplication : TordelorApplication() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        base.getSharedPreferences("${base.packageName}.AppPrefs", 0).edit().putString("LastRootServer", server.url()).commit()
        val locations = base.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 53.48
            longitude = -2.24
            time = System.currentTimeMillis()
        })
    }

    companion object {
        /** The site server of the test run. */
        val server by lazy { SiteServer(0, Path.of("stubs/server/site")) }
    }
}

/** Runs the main looper until [done], which the site's answers on other threads may take a while to make true. */
fun awaitMain(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "Timed out" }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
