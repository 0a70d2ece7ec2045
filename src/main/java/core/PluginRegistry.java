/*
 * Static holder of three plugin tables; the maps are keyed by name, so a second plugin under the
 * same name replaces the first, and the set holds each service once.
 */
package core;

import java.util.HashMap;
import java.util.HashSet;

import plugin.ActivityPlugin;
import plugin.ServicePlugin;

/**
 * The plugins found in the manifest when the application starts.
 */
public final class PluginRegistry {
    /** Plugin activities by plugin name. */
    public static final HashMap<String, ActivityPlugin> activityPlugins = new HashMap<>();
    /** Bound plugin services that extend BackgroundService; told when an activity starts. */
    public static final HashSet<ServicePlugin> servicePlugins = new HashSet<>();
    /** Every plugin service by simple class name. */
    public static final HashMap<String, ServicePlugin> servicesByName = new HashMap<>();

    private PluginRegistry() {
    }
}
