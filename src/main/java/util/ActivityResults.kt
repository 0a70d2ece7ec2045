/*
 * A shared flow of activity results with no replay, so only collectors active at publish time see
 * a result.
 */
package util

import activity.ActivityResult
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The activity results that the activities publish from onActivityResult. The file chooser and
 * the location settings request collect this flow while they wait for their own request code; a
 * result that nobody waits for is dropped.
 */
class ActivityResults : MutableSharedFlow<ActivityResult> by MutableSharedFlow(extraBufferCapacity = 16) {
    fun publish(event: ActivityResultEvent) {
        // tryEmit never suspends; a result that finds the 16-slot buffer full is dropped.
        tryEmit(event)
    }
}
