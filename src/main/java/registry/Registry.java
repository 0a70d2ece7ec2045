/*
 * One static field holds the shared config; the private constructor prevents instances.
 */
package registry;

import core.DefaultConfig;

/**
 * The app's configuration, set when the application starts and cleared by ConfigLoader.reset.
 */
public final class Registry {
    public static DefaultConfig config;

    private Registry() {
    }
}
