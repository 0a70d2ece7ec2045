/*
 * Binds this app to the Custom Tabs service of the browser that CustomTabsPackage finds, and keeps
 * the connection object so that the owner can unbind it later.
 */
package browser

import android.app.Activity
import androidx.browser.customtabs.CustomTabsClient

/**
 * Keeps the Custom Tabs browser's service bound while a tab is opened from an activity, so the
 * browser is warmed up. The owner unbinds [connection] when it stops and clears both fields.
 */
class CustomTabsConnection {
    @JvmField
    var client: CustomTabsClient? = null

    @JvmField
    var connection: TabServiceConnection? = null

    /** Binds to the browser that supports Custom Tabs; does nothing when bound or when there is none. */
    fun bind(activity: Activity) {
        // Returns early once client is set, so a repeated call while bound does not start a second
        // binding.
        if (client != null) return
        val packageName = CustomTabsPackage.find(activity) ?: return
        val connection = TabServiceConnection(this)
        this.connection = connection
        CustomTabsClient.bindCustomTabsService(activity, packageName, connection)
    }
}
