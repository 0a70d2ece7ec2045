/*
 * Wraps the application in a supplier that reads its handler on each call.
 */
package app.entrypoint

import welbemex.tordelor.application.TordelorApplication

fun applicationHandlerSupplier(application: TordelorApplication) = { application.handler }
