/*
 * Holds a plugin service's class, name and version, fixed at construction, and two public mutable
 * fields: connection, assigned from outside, and service, written by PluginServiceConnection and
 * null until the first connect.
 */
package plugin;

import android.app.Service;

/**
 * A service declared in the manifest with com.welbemex.PluginName meta-data. service is set while
 * the service is bound through connection, when it is a BackgroundService.
 */
public final class ServicePlugin {
    public final Class<? extends Service> clazz;
    public final String name;
    public final String version;
    public PluginServiceConnection connection;
    public Service service;

    public ServicePlugin(Class<? extends Service> clazz, String name, String version) {
        this.clazz = clazz;
        this.name = name;
        this.version = version;
    }
}
