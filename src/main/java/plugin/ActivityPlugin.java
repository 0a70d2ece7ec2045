/*
 * Immutable record of one plugin activity: its class and the name and version stored with it.
 */
package plugin;

/**
 * An activity declared in the manifest with com.welbemex.PluginName meta-data.
 */
public final class ActivityPlugin {
    public final Class<?> clazz;
    public final String name;
    public final String version;

    public ActivityPlugin(Class<?> clazz, String name, String version) {
        this.clazz = clazz;
        this.name = name;
        this.version = version;
    }
}
