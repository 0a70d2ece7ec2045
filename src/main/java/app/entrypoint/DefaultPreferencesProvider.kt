package app.entrypoint

import android.content.Context
import android.content.SharedPreferences

internal class DefaultPreferencesProvider(private val owner: EntryPointDependencies) : Function0<SharedPreferences?> {
    override fun invoke(): SharedPreferences {
        val context = owner.appContext
        // Same file name Android uses for default shared preferences.
        return context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)
    }
}
