package session;

import timber.log.Timber;

/**
 * The log tree that TordelorApplication plants when the manifest names no Parse server: the app's
 * log lines go to Logcat, and push stays off.
 */
public final class NoPushSetup extends Timber.DebugTree {
}
