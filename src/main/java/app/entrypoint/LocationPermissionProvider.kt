/*
 * Answers afresh on each call whether the app may use location, checking against the graph's
 * application context.
 */
package app.entrypoint

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Whether the app may read the device's location (fine or coarse). */
class LocationPermissionProvider(private val deps: EntryPointDependenciesImpl) : () -> Boolean {
    /**
     * Either grant is enough: any stops at the first permission that is granted, so coarse alone
     * returns true.
     */
    override fun invoke() = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        .any { ContextCompat.checkSelfPermission(deps.appContext, it) == PackageManager.PERMISSION_GRANTED }
}
