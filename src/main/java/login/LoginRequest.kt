package login

/** A pending login: the URL that logs in, and the URL to return to afterwards (may be null). */
data class LoginRequest(val loginUrl: String, val returnUrl: String?)
