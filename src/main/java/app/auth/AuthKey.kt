package app.auth

/** The global preferences key under which the login of an authority is kept. */
fun authKeyOf(authority: String): String = "auth_$authority"
