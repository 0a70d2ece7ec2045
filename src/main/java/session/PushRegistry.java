/*
 * Holds a client factory and the client it lazily makes. Both methods synchronize on the registry,
 * so concurrent first calls to client() invoke the factory only once.
 */
package session;

import kotlin.jvm.functions.Function0;

/**
 * App-wide push state, made once under AppInjector.LOCK: the server client that push uses. Push is
 * off, and there is no client, until PushSetup registers the client factory.
 */
public final class PushRegistry {
    private Function0<?> clientFactory;
    private Object client;

    synchronized void register(Function0<?> clientFactory) {
        this.clientFactory = clientFactory;
        // Dropping the old client makes the next client() call use the new factory.
        this.client = null;
    }

    /**
     * The push client, made by the registered factory on the first call and kept; null while push
     * is off.
     */
    public synchronized Object client() {
        if (client == null && clientFactory != null) {
            client = clientFactory.invoke();
        }
        return client;
    }
}
