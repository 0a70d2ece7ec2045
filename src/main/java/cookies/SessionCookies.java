/*
 * Singleton over the WebView CookieManager for dropping cookies without expiry;
 * removeSessionCookie does not itself hold LOCK.
 */
package cookies;

import android.webkit.CookieManager;

/**
 * The WebView's session cookies. LOCK is the app's cookie lock: code that clears cookies holds it.
 */
public final class SessionCookies {
    public static final Object LOCK = new Object();

    private static final SessionCookies INSTANCE = new SessionCookies();

    private SessionCookies() {
    }

    public static SessionCookies getInstance() {
        return INSTANCE;
    }

    /** Removes the cookies that have no expiry date; persistent ones stay. */
    public void removeSessionCookie() {
        // The null callback means the removal reports no result back.
        CookieManager.getInstance().removeSessionCookies(null);
    }
}
