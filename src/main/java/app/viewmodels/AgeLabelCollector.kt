/*
 * On each upstream tick, works out how long ago the message was sent and emits a short age label
 * downstream.
 */
package app.viewmodels

import com.blackboard.android.central.shu_uk.R
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.flow.FlowCollector

class AgeLabelCollector(
    private val downstream: FlowCollector<String>,
    private val viewModel: CommunicateMessageViewModel
): FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        val period = Duration.between(viewModel.communicateMessage.sentAt, Instant.now(viewModel.clock))
        // toDays truncates, so 47 hours counts as 1 day.
        val diff = period.toDays()

        val label = when {
            diff >= 365 -> {
                viewModel.resourceProvider.format(R.string.short_year_age, diff / 365)
            }
            // Truncating division picks the count: 400 days gives 1 year, 95 days gives 3 months,
            // 20 days gives 2 weeks.
            diff in 30..364 -> {
                viewModel.resourceProvider.format(R.string.short_months_age, diff / 30)
            }
            diff in 7..29 -> {
                viewModel.resourceProvider.format(R.string.short_weeks_age, diff / 7)
            }
            diff in 1..6 -> {
                viewModel.resourceProvider.format(R.string.short_days_age, diff)
            }
            // Reached only when less than a day has passed: 5h30m gives 5 hours, and anything
            // under an hour falls through to minutes.
            period.toHours() in 1..23 -> {
                viewModel.resourceProvider.format(R.string.short_hours_age, period.toHours())
            }
            else -> {
                viewModel.resourceProvider.format(R.string.short_minutes_age, period.toMinutes())
            }
        }
        downstream.emit(label)
    }
}
