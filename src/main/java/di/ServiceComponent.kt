/*
 * Bundles a context and the session store; the factory stores the given Context's application
 * context, never an activity.
 */
package di

import android.content.Context
import session.SessionStore

/** The app's server-side services component: the application and its session store. */
class ServiceComponent(val context: Context, val sessionStore: SessionStore) {
    object ServiceFactory {
        @JvmStatic
        fun create(app: Context, preferences: SessionStore) = ServiceComponent(app.applicationContext, preferences)
    }
}
