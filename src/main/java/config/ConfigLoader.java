/*
 * Swaps the configuration held in Registry's static field, so every later reader of
 * Registry.config sees the new value.
 */
package config;

import android.content.Context;

import core.DefaultConfig;
import registry.Registry;

/**
 * Loads the app's configuration into the Registry.
 */
public final class ConfigLoader {
    private ConfigLoader() {
    }

    /** Replaces the configuration; null clears it. */
    public static void reset(Context context, DefaultConfig config) {
        Registry.config = config;
    }
}
