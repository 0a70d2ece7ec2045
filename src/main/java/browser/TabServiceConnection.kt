/*
 * Keeps a CustomTabsConnection's client in step with the service binding: set and warmed up once
 * connected, reset to null on disconnect so the owner stops holding a dead client.
 */
package browser

import android.content.ComponentName
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection

/** Hands the connected Custom Tabs client to its [CustomTabsConnection] and warms the browser up. */
class TabServiceConnection(private val owner: CustomTabsConnection) : CustomTabsServiceConnection() {
    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
        owner.client = client
        client.warmup(0L)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        owner.client = null
    }
}
