package audit

object AuditUrls {
    /** A link that opens the login screen: such a URL needs a login before it can be shown. */
    const val PLAIN_URL_NO_TABS = "kgo://login"
}
