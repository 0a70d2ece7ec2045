package app.entrypoint

import app.theme.SiteTheme
import kotlinx.coroutines.flow.FlowCollector

class IntegerMapCollector<T>(
    private val downstream: FlowCollector<Int?>
) : FlowCollector<T> {
    /**
     * The navigation bar colour of each theme (the custom tab toolbar colour); a null theme emits null.
     */
    override suspend fun emit(value: T) = downstream.emit(
        (value as SiteTheme?)?.navbar?.bg
    )
}
