package com.parse;

import android.content.Context;

import com.parse.boltsinternal.Task;

/**
 * Stand-in for the Parse SDK's entry point (no registry serves the SDK). initialize keeps the
 * configuration it is given, readable through getConfiguration, and runs the SDK's start-up steps
 * through its own lambda classes; there is no Parse server behind it.
 */
public final class Parse {
  private static Configuration configuration;

  private Parse() {}

  /**
   * A second call replaces the configuration and reruns start-up, unlike the SDK, which logs a
   * warning and keeps the first.
   */
  public static void initialize(Configuration configuration) {
    Parse.configuration = configuration;
    // As the SDK does: the command queue starts in the background (p_2 kind 2 -> a), then the
    // current config is primed (k_2 kind 7 -> b).
    Task.callInBackground(new p_2(configuration.context, 2)).continueWith(new k_2(7));
  }

  /** The configuration given to initialize, or null before it. */
  public static Configuration getConfiguration() {
    return configuration;
  }

  /** The SDK starts its command queue here; the stand-in has no queue to start. */
  static Object a(Context context) {
    return null;
  }

  /** The SDK primes its current config here; the stand-in has no config to load. */
  static Object b(Task task) {
    return null;
  }

  public static final class Configuration {
    public final Context context;
    public final String applicationId;
    public final String clientKey;
    public final String server;

    private Configuration(Builder builder) {
      context = builder.context;
      applicationId = builder.applicationId;
      clientKey = builder.clientKey;
      server = builder.server;
    }

    public static final class Builder {
      private final Context context;
      private String applicationId;
      private String clientKey;
      private String server;

      public Builder(Context context) {
        this.context = context;
      }

      public Builder applicationId(String applicationId) {
        this.applicationId = applicationId;
        return this;
      }

      public Builder clientKey(String clientKey) {
        this.clientKey = clientKey;
        return this;
      }

      public Builder server(String server) {
        // The server is kept as given, unlike the SDK, which appends a missing trailing slash.
        this.server = server;
        return this;
      }

      public Configuration build() {
        return new Configuration(this);
      }
    }
  }
}
