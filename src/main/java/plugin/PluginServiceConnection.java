/*
 * Writes into the plugin it was made for: service is set when a LocalBinder arrives and cleared
 * when the connection drops.
 */
package plugin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds a plugin service: a BackgroundService's binder hands the service to its ServicePlugin.
 */
public final class PluginServiceConnection implements ServiceConnection {
    private final ServicePlugin plugin;

    public PluginServiceConnection(ServicePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Any other binder leaves service unchanged, so this code stores only a BackgroundService.
        if (binder instanceof BackgroundService.LocalBinder) {
            plugin.service = ((BackgroundService.LocalBinder) binder).getService();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        plugin.service = null;
    }
}
