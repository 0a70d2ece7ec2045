/*
 * Carries site-locate requests to whoever collects them and passes a located site on to the switch
 * prompt.
 */
package site

import app.tordelor.api.LocateSiteRequest
import app.tordelor.api.LocationSwitchHandler
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Requests to locate the site nearest to the device, and the way a located site is offered: onSwitch
 * shows the user the switch prompt.
 */
class SiteRequestRepository(private val onSwitch: suspend (LocationSwitchHandler) -> Unit) {
    /**
     * The extra buffer lets tryEmit take up to 8 uncollected requests. With no subscribers,
     * emissions are dropped.
     */
    val requests = MutableSharedFlow<LocateSiteRequest>(extraBufferCapacity = 8)

    suspend fun offerSwitch(handler: LocationSwitchHandler) = onSwitch(handler)
}
