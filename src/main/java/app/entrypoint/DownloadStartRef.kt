/*
 * Turns a DownloadStarter into a function that calls startDownload for each WebContentRequest.
 */
package app.entrypoint

import app.content.DownloadStarter
import welbemex.tordelor.content.WebContentRequest

fun downloadStartRef(starter: DownloadStarter): (WebContentRequest) -> Unit = starter::startDownload
