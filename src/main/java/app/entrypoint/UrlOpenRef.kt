package app.entrypoint

import app.content.ExternalBrowserContentOpener

/**
 * Bound to this opener. The string is forwarded unchanged to open.
 */
fun urlOpenRef(opener: ExternalBrowserContentOpener): (String) -> Unit = opener::open
