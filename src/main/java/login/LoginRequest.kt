package login

/** A finished login to report to the site: the login (return API) URL and, when given, the page to show after it. */
data class LoginRequest(val loginUrl: String, val returnUrl: String?)
