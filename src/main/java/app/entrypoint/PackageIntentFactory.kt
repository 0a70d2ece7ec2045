package app.entrypoint

import android.content.Context
import android.content.Intent

/** Intents that open another installed app. */
class PackageIntentFactory(private val context: Context) {
    /** The launch intent of [packageName]; null for [ownPackage] or a package that is not installed. */
    fun create(packageName: String, ownPackage: String): Intent? =
        if (packageName == ownPackage) null else context.packageManager.getLaunchIntentForPackage(packageName)
}
