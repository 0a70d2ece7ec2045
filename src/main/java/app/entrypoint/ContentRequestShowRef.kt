/*
 * Turns a ContentRouter into a function that passes each ContentRequest to show.
 */
package app.entrypoint

import app.content.ContentRequest
import navigation.ContentRouter

fun contentRequestShowRef(router: ContentRouter): (ContentRequest) -> Unit = router::show
