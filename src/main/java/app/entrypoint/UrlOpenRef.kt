/*
 * Turns an ExternalBrowserContentOpener into a function that calls open for each given string.
 */
package app.entrypoint

import app.content.ExternalBrowserContentOpener

internal fun urlOpenRef(opener: ExternalBrowserContentOpener): (String) -> Unit = opener::open
