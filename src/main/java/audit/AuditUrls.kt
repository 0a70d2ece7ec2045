/*
 * A single constant: the app-scheme URL used for the login screen.
 */
package audit

object AuditUrls {
    /** A link that opens the login screen: such a URL needs a login before it can be shown. */
    const val LOGIN_URL = "kgo://login"
}
