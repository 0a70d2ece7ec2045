/*
 * Holds three input flows without collecting them; track writes each event to the log with a
 * Screen prefix.
 */
package tracking

import kotlinx.coroutines.flow.Flow
import logging.Logger

/**
 * Stand-in for the app's screen analytics, an outside service that is not rebuilt: it only logs
 * what the main screen shows. Its inputs are the selected tab, preference changes and the tabs.
 */
class ScreenTracker(val selection: Flow<Int>, val preferenceChanges: Flow<String?>, val screens: Flow<Any?>) {
    fun track(event: String) = Logger.info("Screen: $event")
}
