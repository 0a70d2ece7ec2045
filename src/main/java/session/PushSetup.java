/*
 * A Logcat log tree that does extra work only in its constructor: it registers the client factory,
 * so planting it switches push on.
 */
package session;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import timber.log.Timber;

/**
 * The log tree that TordelorApplication plants once Parse is initialized: the app's log lines go to
 * Logcat, as with NoPushSetup, and push is switched on by handing the factory of the server client
 * that push uses to the app-wide PushRegistry.
 */
public final class PushSetup extends Timber.DebugTree {

    /** context is the application; the Logcat tree needs nothing from it. */
    public PushSetup(Context context, Function0<?> clientFactory, PushRegistry registry) {
        // This resets any client made earlier; the factory runs later, on the first client() call.
        registry.register(clientFactory);
    }
}
