package app.entrypoint

import app.theme.SiteTheme
import kotlinx.coroutines.flow.FlowCollector

class IntegerMapCollector<T>(
    private val downstream: FlowCollector<Int?>
) : FlowCollector<T> {
    /**
     * A null theme, badge or badge id emits null rather than being skipped.
     */
    override suspend fun emit(value: T) = downstream.emit(
        (value as SiteTheme?)?.statusBadge?.badgeId
    )
}
